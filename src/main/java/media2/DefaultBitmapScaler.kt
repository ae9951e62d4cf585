/*
 * Scales bitmaps by handing each call to the Android framework.
 */
package media2

import android.graphics.Bitmap

/**
 * [BitmapScaler] backed by [Bitmap.createScaledBitmap].
 */
class DefaultBitmapScaler : BitmapScaler {
    override fun scale(src: Bitmap, dstWidth: Int, dstHeight: Int, filter: Boolean): Bitmap {
        // When the requested size matches the source, the framework may return src itself.
        return Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter)
    }
}
