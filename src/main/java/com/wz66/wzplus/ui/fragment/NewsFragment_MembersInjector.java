/*
 * Fills NewsFragment's injected field: injectMembers first runs the injector for Fragment, then
 * sets mRetrofitService from the provider. Every call asks the provider again, and the provider
 * decides whether the instance is shared.
 */
package com.wz66.wzplus.ui.fragment;

import android.support.v4.app.Fragment;

import com.wz66.wzplus.RetrofitService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see javax.inject.Inject
 */
public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RetrofitService> mRetrofitServiceProvider;

  public NewsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null argument first
    // shows up as a failure inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mRetrofitServiceProvider != null;
    this.mRetrofitServiceProvider = mRetrofitServiceProvider;  }

  @Override
  public void injectMembers(NewsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    supertypeInjector.injectMembers(instance);
    instance.mRetrofitService = mRetrofitServiceProvider.get();  }

  public static MembersInjector<NewsFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  return new NewsFragment_MembersInjector(supertypeInjector, mRetrofitServiceProvider);
  }
}
