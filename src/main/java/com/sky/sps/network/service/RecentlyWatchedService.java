/*
 * Declares one GET for recently viewed content; limit is boxed, and Retrofit leaves a null limit
 * out of the query string.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RecentlyWatchedService {

    @Headers({"Content-Type: application/vnd.recently-viewed.v1+json", "accept: application/vnd.recently-viewed.v1+json"})
    @GET("/recently-viewed/recently-viewed-content")
    Call<SpsRecentlyWatchedResponsePayload> getRecentlyWatched(@Query("limit") Integer limit);
}
