/*
 * Dagger module that builds the app-wide REST client: a Retrofit RestAdapter aimed at URL_BASE,
 * with logging off and Jackson turning JSON into model objects. The singleton scope means one
 * RetrofitService proxy is shared by every injection site.
 */
package com.wz66.wzplus;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

@Module
public final class AppModule {

    /**
     * Endpoint for every RetrofitService path; NewsDetailActivity also uses it as the WebView base
     * URL.
     */
    public static final String URL_BASE = "http://news.example/api/v1";

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    RetrofitService provideRetrofitService() {
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(URL_BASE)
                .setConverter(new JacksonConverter())
                .build();
        return restAdapter.create(RetrofitService.class);
    }



}
