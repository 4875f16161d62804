/*
 * Implements App.AppComponent by wiring one shared RetrofitService provider into a member injector
 * per screen. Callers get a Builder, must supply an AppModule, and call build(). The constructor
 * then runs initialize once. Each inject method only delegates to the matching injector, which
 * fills that screen's @Inject fields. Because the provider is scoped, every screen receives the
 * same RetrofitService instance.
 */
package com.wz66.wzplus;

import com.wz66.wzplus.ui.activity.NewsDetailActivity;
import com.wz66.wzplus.ui.activity.NewsDetailActivity_MembersInjector;
import com.wz66.wzplus.ui.fragment.DiscoveryFragment;
import com.wz66.wzplus.ui.fragment.DiscoveryFragment_MembersInjector;
import com.wz66.wzplus.ui.fragment.NewsChannelFragment;
import com.wz66.wzplus.ui.fragment.NewsChannelFragment_MembersInjector;
import com.wz66.wzplus.ui.fragment.NewsFragment;
import com.wz66.wzplus.ui.fragment.NewsFragment_MembersInjector;
import com.wz66.wzplus.ui.fragment.VideoFragment;
import com.wz66.wzplus.ui.fragment.VideoFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerApp_AppComponent implements App.AppComponent {
  private Provider<RetrofitService> provideRetrofitServiceProvider;
  private MembersInjector<NewsFragment> newsFragmentMembersInjector;
  private MembersInjector<NewsChannelFragment> newsChannelFragmentMembersInjector;
  private MembersInjector<NewsDetailActivity> newsDetailActivityMembersInjector;
  private MembersInjector<VideoFragment> videoFragmentMembersInjector;
  private MembersInjector<DiscoveryFragment> discoveryFragmentMembersInjector;

  private DaggerApp_AppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first RetrofitService the module factory returns, so the
    // RestAdapter is built once per component, on the first injection.
    this.provideRetrofitServiceProvider =
        ScopedProvider.create(AppModule_ProvideRetrofitServiceFactory.create(builder.appModule));

    // The supertype step is a no-op, so only the RetrofitService field gets set; all five
    // injectors share the one scoped provider.
    this.newsFragmentMembersInjector =
        NewsFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideRetrofitServiceProvider);

    this.newsChannelFragmentMembersInjector =
        NewsChannelFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideRetrofitServiceProvider);

    this.newsDetailActivityMembersInjector =
        NewsDetailActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideRetrofitServiceProvider);

    this.videoFragmentMembersInjector =
        VideoFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideRetrofitServiceProvider);

    this.discoveryFragmentMembersInjector =
        DiscoveryFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideRetrofitServiceProvider);
  }

  @Override
  public void inject(NewsFragment fragment) {
    newsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NewsChannelFragment fragment) {
    newsChannelFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NewsDetailActivity activity) {
    newsDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VideoFragment fragment) {
    videoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DiscoveryFragment fragment) {
    discoveryFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Fails fast if appModule() was never called, because the Retrofit factory needs the module
     * instance.
     */
    public App.AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerApp_AppComponent(this);
    }

    /**
     * Null is rejected at once rather than at build(); calling this again replaces the earlier
     * module.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
