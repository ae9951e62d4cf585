/*
 * Builds SDK thumbnail data from the subscription data, a downloaded sheet and the tile indexes,
 * and returns null when there is no bitmap.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.sky.core.player.sdk.data.ThumbnailData

internal fun mapToThumbnailData(
  data: com.comcast.helio.subscription.ThumbnailData,
  bitmap: Bitmap?,
  thumbnailDataWrapper: ThumbnailDataWrapper,
  fetchTimeMs: Long,
) = bitmap?.let {
  // The crop origin is the tile index times the tile size: column 2 with 160-pixel tiles starts at
  // x = 320. retrievalTimeMs is the time elapsed since fetchTimeMs.
  ThumbnailData(
    bitmap = it,
    sheetUrl = thumbnailDataWrapper.url,
    cropX = thumbnailDataWrapper.horizontalIndex * data.tileWidth,
    cropY = thumbnailDataWrapper.verticalIndex * data.tileHeight,
    cropWidth = data.tileWidth,
    cropHeight = data.tileHeight,
    sheetWidth = data.sheetWidth,
    sheetHeight = data.sheetHeight,
    bandwidth = data.bandwidth,
    retrievalTimeMs = System.currentTimeMillis() - fetchTimeMs
  )
}
