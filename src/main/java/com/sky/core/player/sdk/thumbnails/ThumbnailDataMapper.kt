package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.sky.core.player.sdk.data.ThumbnailData

/**
 * Tile offsets are index times tile size, e.g. column 2 of 160-wide tiles gives x = 320. The fetch
 * duration is measured up to this call.
 */
internal fun mapToThumbnailData(
  data: com.comcast.helio.subscription.ThumbnailData,
  bitmap: Bitmap?,
  thumbnailDataWrapper: ThumbnailDataWrapper,
  fetchTimeMs: Long,
) = ThumbnailData(
  bitmap = bitmap,
  url = thumbnailDataWrapper.url,
  x = thumbnailDataWrapper.horizontalIndex * data.c(),
  y = thumbnailDataWrapper.verticalIndex * data.b(),
  width = data.c(),
  height = data.b(),
  startTimeMs = data.b,
  endTimeMs = data.c,
  horizontalTile = data.d,
  durationFetchMs = System.currentTimeMillis() - fetchTimeMs
)
