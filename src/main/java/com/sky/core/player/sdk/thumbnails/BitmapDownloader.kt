package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import java.io.Closeable

/**
 * Closeable so owners can release downloader resources together with the player session.
 */
interface BitmapDownloader: Closeable {

    /**
     * Downloads a thumbnail sheet from the given [url].
     * Implementations are allowed to return null as expected behavior, should no bitmap have been retrieved.
     * Calling functions must handle the null return value.
     */
    suspend fun retrieveThumbnailSheet(url: String) : Bitmap?
}
