/*
 * Injects the fragment's RetrofitService dependency. It first runs the Fragment-level injector it
 * was given, then stores one value from the RetrofitService provider into the fragment's
 * package-visible field.
 */
package com.wz66.wzplus.ui.fragment;

import android.support.v4.app.Fragment;

import com.wz66.wzplus.RetrofitService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see javax.inject.Inject
 */
public final class DiscoveryFragment_MembersInjector implements MembersInjector<DiscoveryFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RetrofitService> mRetrofitServiceProvider;

  public DiscoveryFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  
    // The asserts only take effect when assertions are enabled; otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mRetrofitServiceProvider != null;
    this.mRetrofitServiceProvider = mRetrofitServiceProvider;  }

  @Override
  public void injectMembers(DiscoveryFragment instance) {  
    // A null fragment is rejected before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The supertype injector runs first, then the fragment's own field is set.
    supertypeInjector.injectMembers(instance);
    instance.mRetrofitService = mRetrofitServiceProvider.get();  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<DiscoveryFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  return new DiscoveryFragment_MembersInjector(supertypeInjector, mRetrofitServiceProvider);
  }
}
