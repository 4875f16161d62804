/*
 * Declares the REST calls Retrofit builds against AppModule.URL_BASE. Each method returns an
 * Observable that emits the parsed JSON body. Paged lists take a page query value, while the page
 * size is fixed in each path. Channel news comes in two parts: the non-focus list, which excludes
 * focus items, and a separate focus image list. The top-news pair is split the same way.
 */
package com.wz66.wzplus;

import com.wz66.wzplus.model.Channel;
import com.wz66.wzplus.model.Content;
import com.wz66.wzplus.model.Items;
import com.wz66.wzplus.model.News;
import com.wz66.wzplus.model.NewsDetail;
import com.wz66.wzplus.model.Video;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface RetrofitService {

    @GET("/news/channels/{channelId}?excludeFocus=true&limit=10")
    Observable<News> getChannelNewsList(@Path("channelId") int channelId, @Query("page") int page);

    @GET("/news/channels/{channelId}/focus?limit=10")
    Observable<List<Content>> getChannelImageList(@Path("channelId") int channelId,
            @Query("page") int page);

    @GET("/videos?limit=10")
    Observable<Video> getVideoList(@Query("page") int page);

    @GET("/news/{newsId}/")
    Observable<NewsDetail> getNewsDetail(@Path("newsId") int id);

    @GET("/news/bignews?excludeFocus=true&limit=10")
    Observable<News> getFocusNewsList(@Query("page") int page);

    /**
     * This call takes no page argument, so it always asks for the first five focus items.
     */
    @GET("/news/bignews/focus?limit=5")
    Observable<List<Content>> getFocusImageList();

    @GET("/news/channels")
    Observable<List<Channel>> getChannelList();

    @GET("/aigou/products?limit=10")
    Observable<Items> getItems(@Query("page") int page);

    @GET("/discovery/channels/")
    Observable<List<Channel>> getDiscoveryList();

}
