/*
 * Builds a BookmarkApi implementation from an already configured Retrofit instance through
 * Retrofit.create.
 */
package app.service.provider

import retrofit2.Retrofit

object BookmarkApiFactory {
    fun createBookmarkApi(
        retrofit: Retrofit,
    ): BookmarkApi = retrofit.create(BookmarkApi::class.java)
}
