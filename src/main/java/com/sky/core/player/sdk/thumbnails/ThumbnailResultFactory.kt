/*
 * Turns the tile row and column of a ThumbnailRequest into a crop rectangle on its sprite sheet
 * bitmap; the object only forwards to the extension function.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import app.player3.ThumbnailData as ThumbnailBitmap
import com.comcast.helio.subscription.ThumbnailData

internal fun ThumbnailData.toThumbnailBitmap(bitmap: Bitmap, wrapper: ThumbnailRequest): ThumbnailBitmap {
    // The offsets are the tile index times the tile size, e.g. row 2 with tileHeight 90 gives
    // cropY 180.
    val y = wrapper.verticalIndex * tileHeight
    val x = wrapper.horizontalIndex * tileWidth

    return ThumbnailBitmap(
        bitmap = bitmap,
        sheetUrl = wrapper.segmentUrl,
        cropY = y,
        cropX = x,
        cropHeight = tileHeight,
        cropWidth = tileWidth,
        sheetHeight = sheetHeight,
        sheetWidth = sheetWidth,
        bandwidth = bandwidth,
    )
}

/** Builds the thumbnail result for a tile of a sprite sheet. */
internal object ThumbnailResultFactory {
    /**
     * Same result as calling the extension function on thumbnailData directly.
     */
    fun toThumbnailBitmap(thumbnailData: ThumbnailData, sheet: Bitmap, request: ThumbnailRequest): ThumbnailBitmap =
        thumbnailData.toThumbnailBitmap(sheet, request)
}
