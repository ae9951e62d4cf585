package com.sky.core.player.sdk.di

/**
 * @suppress
 * This class is used to pass in the arguments for the BitmapDownloader instance creation
 * */
internal class BitmapDownloaderArgs(
    val sharedAccessLogicArgs: SharedAccessLogicArgs,
    val onThumbnailDownloadError: R4.p_2
)
