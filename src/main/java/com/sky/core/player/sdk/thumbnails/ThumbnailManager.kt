package com.sky.core.player.sdk.thumbnails

import com.comcast.helio.subscription.ThumbnailData

internal fun (ArrayList<ThumbnailData>).selectThumbnailGroup(
  configuration: ThumbnailConfiguration
): List<ThumbnailData>? {
  // Groups by the value of c(), which the mapper uses as tile width; custom dimensions always take
  // the largest group.
  val grouped = groupBy { it.c() }

  val entry: Map.Entry<Int, List<ThumbnailData>>?

  if (configuration.customDimensions != null) {
    entry = grouped.maxByOrNull { it.key }
  } else {
    entry = when (configuration.quality) {
      ThumbnailConfiguration.Quality.Lowest -> grouped.minByOrNull { it.key }
      ThumbnailConfiguration.Quality.Highest -> grouped.maxByOrNull { it.key }
    }
  }

  // An empty list is returned instead of null when there are no entries.
  return entry?.value ?: listOf()
}
