/*
 * Implements BitmapProvider with BitmapFactory for decoding and Bitmap.createBitmap for cropping,
 * and declares a non-null crop result.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.InputStream

@Instrumented
internal class BitmapProviderImpl : BitmapProvider {

    /**
     * The url is read as a local file path, and BitmapFactory gives null when the file cannot be
     * decoded.
     */
    override fun decode(url: String): Bitmap? = BitmapFactory.decodeFile(url)

    override fun decodeStream(byteStream: InputStream): Bitmap? = BitmapFactory.decodeStream(byteStream)

    /**
     * Uses the same tile arithmetic as the interface default.
     */
    override fun cropTile(bitmap: Bitmap, wrapper: ThumbnailDataWrapper): Bitmap {
        val data = wrapper.data
        return Bitmap.createBitmap(
            bitmap,
            wrapper.horizontalIndex * data.width,
            wrapper.verticalIndex * data.height,
            data.width,
            data.height
        )
    }
}
