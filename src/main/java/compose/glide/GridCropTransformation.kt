/*
 * A Glide bitmap transformation that cuts one cell out of an image split into an even grid, chosen
 * by column and row index. cacheKey alone drives the disk cache key, equality and hashing, so it
 * must differ between cells.
 */
package compose.glide

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class GridCropTransformation(
    private val cacheKey: String,
    private val horizontalPosition: Int,
    private val verticalPosition: Int,
    private val totalHorizontalPositions: Int,
    private val totalVerticalPositions: Int
) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean {
        return other is GridCropTransformation && other.cacheKey == cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Integer division drops leftover pixels: 301 px over 3 columns gives 100 px tiles, with
        // column 2 starting at x 200. outWidth and outHeight are not used.
        val tileWidth = toTransform.width / totalHorizontalPositions
        val tileHeight = toTransform.height / totalVerticalPositions

        return Bitmap.createBitmap(
            toTransform,
            horizontalPosition * tileWidth,
            verticalPosition * tileHeight,
            tileWidth,
            tileHeight
        )
    }
}
