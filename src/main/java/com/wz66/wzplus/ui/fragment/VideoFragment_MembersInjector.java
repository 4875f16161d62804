/*
 * Sets VideoFragment's injected mRetrofitService. injectMembers rejects a null instance, hands the
 * instance to the Fragment supertype injector, and then takes a fresh get() from the provider, so
 * each injection asks the provider anew.
 */
package com.wz66.wzplus.ui.fragment;

import android.support.v4.app.Fragment;

import com.wz66.wzplus.RetrofitService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see javax.inject.Inject
 */
public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RetrofitService> mRetrofitServiceProvider;

  public VideoFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mRetrofitServiceProvider != null;
    this.mRetrofitServiceProvider = mRetrofitServiceProvider;  }

  @Override
  public void injectMembers(VideoFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    supertypeInjector.injectMembers(instance);
    // The field is assigned directly, so it must stay non-private in VideoFragment, and this class
    // must stay in the same package.
    instance.mRetrofitService = mRetrofitServiceProvider.get();  }

  public static MembersInjector<VideoFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<RetrofitService> mRetrofitServiceProvider) {  return new VideoFragment_MembersInjector(supertypeInjector, mRetrofitServiceProvider);
  }
}
