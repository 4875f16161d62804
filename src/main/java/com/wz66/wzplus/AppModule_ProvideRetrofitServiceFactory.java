/*
 * Adapts AppModule's provider method to Dagger's Factory interface: each get() asks the module for
 * a new RetrofitService and refuses a null result.
 */
package com.wz66.wzplus;

import dagger.internal.Factory;

public final class AppModule_ProvideRetrofitServiceFactory implements Factory<RetrofitService> {
  private final AppModule module;

  public AppModule_ProvideRetrofitServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetrofitService get() {
    RetrofitService provided = module.provideRetrofitService();
    // A null from provideRetrofitService() fails here, when the service is requested, and not
    // later where it is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RetrofitService> create(AppModule module) {
    return new AppModule_ProvideRetrofitServiceFactory(module);
  }
}
