/*
 * Decodes bitmaps from a file path or a stream and cuts one tile out of a thumbnail sheet, with
 * default crops for both ThumbnailDataWrapper and ThumbnailRequest.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import java.io.InputStream

interface BitmapProvider {
    fun decode(url: String): Bitmap?

    fun decodeStream(byteStream: InputStream): Bitmap?

    fun cropTile(bitmap: Bitmap, wrapper: ThumbnailDataWrapper): Bitmap? = Bitmap.createBitmap(
        bitmap, wrapper.horizontalIndex * wrapper.data.width, wrapper.verticalIndex * wrapper.data.height,
        wrapper.data.width, wrapper.data.height,
    )

    /** Crops the tile [wrapper] asks for out of the sprite sheet [bitmap]. */
    fun cropBitmap(bitmap: Bitmap, wrapper: ThumbnailRequest): Bitmap? = with(wrapper.thumbnailData) {
        // The tile's origin is its index times the tile size, so horizontalIndex 2 with tileWidth
        // 160 gives x = 320.
        Bitmap.createBitmap(bitmap, wrapper.horizontalIndex * tileWidth, wrapper.verticalIndex * tileHeight, tileWidth, tileHeight)
    }
}
