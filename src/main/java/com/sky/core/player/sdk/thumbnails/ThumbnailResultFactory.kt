package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import app.player3.ThumbnailBitmap
import com.comcast.helio.subscription.ThumbnailData

internal fun ThumbnailData.toThumbnailBitmap(bitmap: Bitmap, wrapper: ThumbnailRequest): ThumbnailBitmap {
    val y = wrapper.horizontalIndex * tileHeight
    // Offsets are pixel positions within the sheet: index 2 with tileWidth 160 gives x = 320.
    val x = wrapper.verticalIndex * tileWidth

    return ThumbnailBitmap(
        bitmap = bitmap,
        imageUrl = wrapper.segmentUrl,
        y = y,
        x = x,
        height = tileHeight,
        width = tileWidth,
        frameHeight = sheetHeight,
        frameWidth = sheetWidth,
        bandwidthBps = bandwidth,
    )
}
