package com.sky.core.player.sdk.di

/**
 * Holds the shared access logic arguments together with the thumbnail download error callback.
 *
 * @property onThumbnailDownloadError Invoked with a url and the exception when a thumbnail failed to download
 */
internal class ThumbnailDownloadAccess(
    val sharedAccessLogicArgs: HttpClientConfig,
    val onThumbnailDownloadError: (url: String, exception: Exception) -> Unit
)
