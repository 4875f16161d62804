/*
 * Injects the news channel fragment's RetrofitService dependency. It first runs the Fragment-level
 * injector it was given, then sets the package-visible field from its provider. Each call asks the
 * provider for a value again.
 */
package com.wz66.wzplus.ui.fragment;

import android.support.v4.app.Fragment;

import com.wz66.wzplus.RetrofitService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see javax.inject.Inject
 */
public final class NewsChannelFragment_MembersInjector implements MembersInjector<NewsChannelFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RetrofitService> mRetrofitServiceProvider;

  public NewsChannelFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  
    // The asserts only take effect when assertions are enabled; otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mRetrofitServiceProvider != null;
    this.mRetrofitServiceProvider = mRetrofitServiceProvider;  }

  @Override
  public void injectMembers(NewsChannelFragment instance) {  
    // A null fragment is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The base Fragment members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mRetrofitService = mRetrofitServiceProvider.get();  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<NewsChannelFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  return new NewsChannelFragment_MembersInjector(supertypeInjector, mRetrofitServiceProvider);
  }
}
