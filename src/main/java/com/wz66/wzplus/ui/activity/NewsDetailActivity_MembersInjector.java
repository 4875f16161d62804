/*
 * Fills the injectable field of a NewsDetailActivity. It first runs the injector for the
 * AppCompatActivity supertype, then assigns mRetrofitService from its provider.
 * DaggerApp_AppComponent builds it through create, passing a no-op supertype injector and the
 * shared scoped provider.
 */
package com.wz66.wzplus.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.wz66.wzplus.RetrofitService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<RetrofitService> mRetrofitServiceProvider;

  public NewsDetailActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RetrofitService> mRetrofitServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRetrofitServiceProvider != null;
    this.mRetrofitServiceProvider = mRetrofitServiceProvider;
  }

  @Override
  public void injectMembers(NewsDetailActivity instance) {
    // Null is rejected before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so base-class fields are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    // This direct write works because mRetrofitService is package-visible and in the same package.
    instance.mRetrofitService = mRetrofitServiceProvider.get();
  }

  public static MembersInjector<NewsDetailActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RetrofitService> mRetrofitServiceProvider) {
    return new NewsDetailActivity_MembersInjector(supertypeInjector, mRetrofitServiceProvider);
  }
}
