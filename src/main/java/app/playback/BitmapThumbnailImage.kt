package app.playback

import android.graphics.Bitmap
import annotations.Marker

/**
 * The thumbnailImage type for the Android app is the `android.graphics.Bitmap`.
 */
@Marker
@JvmInline
value class BitmapThumbnailImage(val bitmap: Bitmap) : ThumbnailImage
