package media2

import android.graphics.Bitmap

/**
 * Scales bitmaps.
 */
interface BitmapScaler {
    /**
     * Scale the provided bitmap.
     *
     * [src] source bitmap (non-null)
     * [dstWidth] destination width must be > 0
     * [dstHeight] destination height must be > 0
     * [filter] if true, use bilinear filtering during scaling
     * Returns the scaled bitmap.
     */
    @Throws(IllegalArgumentException::class)
    fun scale(src: Bitmap, dstWidth: Int, dstHeight: Int, filter: Boolean): Bitmap
}
