/*
 * Holds an optional bitmap; the presenter treats null as no thumbnail available.
 */
package app.quavitia

import android.graphics.Bitmap

data class ThumbnailState(
    val thumbnailBitmap: Bitmap?,
)
