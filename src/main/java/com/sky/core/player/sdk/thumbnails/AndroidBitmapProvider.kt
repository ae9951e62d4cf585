/*
 * Decodes bitmaps from a file path or an input stream with BitmapFactory and crops single tiles
 * out of a sprite sheet.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

class AndroidBitmapProvider : BitmapProvider {

  override fun decode(path: String): Bitmap? = BitmapFactory.decodeFile(path)

  /**
   * The tile origin is index times tile size, so horizontalIndex 2 with tileWidth 160 gives x =
   * 320.
   */
  override fun cropBitmap(bitmap: Bitmap, wrapper: ThumbnailRequest): Bitmap = Bitmap.createBitmap(
    /* source = */
    bitmap,
    /* x = */
    wrapper.horizontalIndex * wrapper.thumbnailData.tileWidth,
    /* y = */
    wrapper.verticalIndex * wrapper.thumbnailData.tileHeight,
    /* width = */
    wrapper.thumbnailData.tileWidth,
    /* height = */
    wrapper.thumbnailData.tileHeight
  )

  override fun decodeStream(stream: InputStream): Bitmap? = BitmapFactory.decodeStream(stream)
}
