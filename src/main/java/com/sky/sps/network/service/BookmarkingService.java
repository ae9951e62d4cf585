/*
 * Retrofit declarations for bookmark endpoints, all with the same v1 bookmarking media type.
 * createBookmark and getBookmark address one item by contentId in the path, while getAllBookmarks
 * lists items.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.bookmarking.SpsCreateBookmarkRequestPayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetSingleBookmarkResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookmarkingService {

    /**
     * Retrofit substitutes contentId into the path segment, URL-encoding it, and sends the payload
     * as the PUT body.
     */
    @Headers({"Content-Type: application/vnd.bookmarking.v1+json", "accept: application/vnd.bookmarking.v1+json"})
    @PUT("/bookmarking/bookmarks/{contentId}")
    Call<SpsCreateBookmarkResponsePayload> createBookmark(@Path("contentId") String contentId,
                                                              @Body SpsCreateBookmarkRequestPayload payload);

    /**
     * Parameters are boxed so a caller can pass null, and Retrofit leaves a null query parameter
     * out of the URL; limit 20 with offset and since null gives ?limit=20.
     */
    @Headers({"Content-Type: application/vnd.bookmarking.v1+json", "accept: application/vnd.bookmarking.v1+json"})
    @GET("/bookmarking/bookmarks")
    Call<SpsGetAllBookmarksResponsePayload> getAllBookmarks(@Query("limit") Integer limit,
                                                                @Query("offset") Integer offset,
                                                                @Query("since") Long since);

    @Headers({"Content-Type: application/vnd.bookmarking.v1+json", "accept: application/vnd.bookmarking.v1+json"})
    @GET("/bookmarking/bookmarks/{contentId}")
    Call<SpsGetSingleBookmarkResponsePayload> getBookmark(@Path("contentId") String contentId);
}
