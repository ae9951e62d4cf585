package com.sky.core.player.sdk.thumbnails

import com.comcast.helio.subscription.ThumbnailData
import app.player3.ThumbnailData as Thumbnail
import playback.PlaybackClock

internal fun (ArrayList<ThumbnailData>).selectThumbnailGroup(
  configuration: ThumbnailConfiguration
): List<ThumbnailData>? {
  // Groups by the value of c(), which the mapper uses as tile width; custom dimensions always take
  // the largest group.
  val grouped = groupBy { it.c() }

  val entry: Map.Entry<Int, List<ThumbnailData>>?

  if (configuration.customThumbnailSize != null) {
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

/**
 * Holds the thumbnails a stream advertises and serves the one for a playback position.
 */
internal interface ThumbnailManager {
    /** The thumbnail for [positionMs] within [range]; null when none covers it. */
    suspend fun getThumbnailDataFor(positionMs: Long, range: PlaybackClock): Thumbnail?

    /** The thumbnails that match the configuration. */
    fun getThumbnails(): List<ThumbnailData>

    /** Fetches the thumbnails of a stream [durationMs] long ahead of use. */
    suspend fun warmCache(durationMs: Long)

    fun setThumbnails(thumbnailDataList: List<ThumbnailData>)

    /** Drops every thumbnail and stops pending fetches. */
    fun destroy()

    fun isAvailable(): Boolean
}
