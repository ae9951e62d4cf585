package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import java.io.InputStream

/**
 * Abstraction over bitmap decoding and cropping so the downloader and strategies can run without
 * real Android bitmap calls.
 */
interface BitmapProvider {
    fun decode(url: String): Bitmap?

    fun decodeStream(byteStream: InputStream): Bitmap?

    fun cropTile(bitmap: Bitmap, wrapper: ThumbnailDataWrapper): Bitmap?
}
