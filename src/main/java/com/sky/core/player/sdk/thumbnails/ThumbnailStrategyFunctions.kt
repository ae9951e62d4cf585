@file:JvmName("ThumbnailStrategyKt")

package com.sky.core.player.sdk.thumbnails

import java.io.Closeable
import okhttp3.OkHttpClient

/**
 * Top level function to create ThumbnailStrategy classes. Each strategy generated is wrapped in a SafeThumbnailStrategy.
 * The strategies can be stacked i.e give a non-null value to the fallback argument so that thumbnails can be obtained from
 * multiple sources.
 */
fun ThumbnailStrategy(
    closeable: Closeable,
    okHttpClient: OkHttpClient,
    playlistDownloader: PlaylistDownloader,
    localCacheHandler: LocalCacheHandler,
    bitmapProvider: BitmapProvider,
    regionTranslator: RegionTranslator?,
    contentProtectionProviderTokenProvider: ContentProtectionProviderTokenProvider?,
    enableOfflineThumbnails: Boolean = true,
    fallback: ThumbnailStrategy? = null,
): ThumbnailStrategy {
    fun createThumbnailStrategy(): ThumbnailStrategy =
        if (enableOfflineThumbnails) {
            // With offline thumbnails enabled the cache-first strategy is built, otherwise the
            // default one; both get the same dependencies and fallback.
            CacheFirstThumbnailStrategy(closeable, okHttpClient, playlistDownloader, localCacheHandler, bitmapProvider, regionTranslator, contentProtectionProviderTokenProvider, fallback)
        } else {
            DefaultThumbnailStrategy(closeable, okHttpClient, playlistDownloader, localCacheHandler, bitmapProvider, regionTranslator, contentProtectionProviderTokenProvider, fallback)
        }

    val thumbnailStrategy = createThumbnailStrategy()
    // Only the chosen strategy is wrapped here, under its own name; the fallback is passed in as
    // given and not wrapped again.
    return SafeThumbnailStrategy(thumbnailStrategy.name, thumbnailStrategy)
}
