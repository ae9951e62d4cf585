/*
 * Works out, once at construction, which sheet covers position fromMs and which tile of it to
 * show. A segment number is found in the representation's segment index, and that segment's uri is
 * resolved against the first base url. The segment's duration is then split evenly over colCount ×
 * rowCount tiles to pick a column and a row. With streamKeyEnabled, times are shifted by the
 * presentation time offset and the duration comes from d_2. Otherwise, times are taken relative to
 * data.g and the duration comes from the index. A failed validation gives indexes of -1, and a
 * negative d_2 duration gives 0, 0.
 */
package com.sky.core.player.sdk.thumbnails

import androidx.media3.exoplayer.dash.manifest.d_2
import androidx.media3.common.util.UriUtil
import androidx.media3.common.util.Util
import com.comcast.helio.subscription.ThumbnailData
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag

/**
 * Wraps subscription [ThumbnailData] and resolves the url of its thumbnail sheet
 * and the tile indexes for the requested position.
 */
class ThumbnailDataWrapper(
  fromMs: Long,
  toMs: Long,
  val data: ThumbnailData,
  streamKeyEnabled: Boolean,
) {
  val url: String
  val verticalIndex: Int
  val horizontalIndex: Int

  init {
    val logTag = resolveTag()

    // These local helpers build the message only when the level is loggable.
    fun logDebug(message: () -> String) {
      if (CvsdkLog.isLoggable(LogLevel.DEBUG)) {
        CvsdkLog.logger.log(
          logTag,
          LogLevel.DEBUG.priority,
          message(),
          null
        )
      }
    }

    fun logError(message: () -> String) {
      if (CvsdkLog.isLoggable(LogLevel.ERROR)) {
        CvsdkLog.logger.log(
          logTag,
          LogLevel.ERROR.priority,
          message(),
          null
        )
      }
    }

    val timeMs = data.g
    val rowCount = data.f
    val colCount = data.e
    val endTimeMs = data.h

    val representationImpl = data.a
    val timelineOffsetUs = representationImpl.presentationTimeOffsetUs
    // The !! makes construction throw when the representation has no segment index.
    val index = representationImpl.index!!
    // getSegmentNum takes a time and a period duration in microseconds. With a stream key, fromMs
    // is made relative to the offset and toMs is the duration. Otherwise, fromMs is made relative
    // to data.g and endTimeMs is the duration.
    val segmentNum = if (streamKeyEnabled) {
      index.getSegmentNum(
        Util.msToUs(fromMs) - timelineOffsetUs,
        Util.msToUs(toMs)
      )
    } else {
      index.getSegmentNum(
        Util.msToUs(fromMs - timeMs),
        Util.msToUs(endTimeMs)
      )
    }
    val uri = index.getSegmentUrl(segmentNum)
    // Only the first base url is used.
    val baseUrl = representationImpl.baseUrls.firstOrNull()?.url ?: ""
    url = uri.resolveUriString(
      baseUrl
    )

    // Gives the segment start on the same timeline as timeMs2 in evaluate, so the offset is added
    // back when a stream key is used.
    val segmentStartMs = if (streamKeyEnabled) {
      Util.usToMs(index.getTimeUs(segmentNum) + timelineOffsetUs)
    } else {
      Util.usToMs(index.getTimeUs(segmentNum))
    }

    // A negative position, a non-positive duration, or zero rows or columns fails validation.
    fun thoroughlyValidate(timeMs2: Long, segmentDuration: Long): Boolean {
      if (timeMs2 < 0 ||
        segmentDuration <= 0 ||
        colCount <= 0 ||
        rowCount <= 0
      ) {
        logError { "Invalid segment or tile configuration" }
        return false
      }
      return true
    }

    // Maps the position inside the segment to a tile of the sheet.
    fun evaluate(
      segmentDuration: Long,
      segmentStartMs: Long
    ): Pair<Int, Int> {
      // Without a stream key, the position is relative to data.g, which matches the timeline used
      // by getSegmentNum.
      val timeMs2 = if (!streamKeyEnabled) {
        fromMs - timeMs
      } else {
        fromMs
      }

      if (!thoroughlyValidate(timeMs2, segmentDuration)) {
        return -1 to -1
      }

      // Example: a 10000 ms segment with 5 columns and 2 rows gives 1000 ms per tile. An offset of
      // 7300 ms gives index 7.3, so the row is 1 and the column is 2.
      val thumbnailDuration = segmentDuration.toDouble() / (colCount * rowCount)
      val indexInSegment = (timeMs2 - segmentStartMs) / thumbnailDuration
      // The row is clamped to the last row when the position passes the segment end.
      val rowIndex = (indexInSegment / colCount).toInt().coerceAtMost(rowCount - 1)
      val colIndex = (indexInSegment % colCount).toInt()

      val horizontalIndexLocal = colIndex
      val verticalIndexLocal = rowIndex

      logDebug {
        "Valid SegmentTemplate duration $segmentDuration, " +
          "(verticalIndex,horizontalIndex)=($verticalIndexLocal,$horizontalIndexLocal)"
      }
      // The column comes first, matching the destructuring below.
      return horizontalIndexLocal to verticalIndexLocal
    }

    val (localHorizontalIndex, localVerticalIndex) = when {
      streamKeyEnabled -> {
        // A negative d_2 duration skips the tile math and uses the first tile.
        if (d_2.f(d_2.t(representationImpl)) < 0) {
          logDebug { "Invalid SegmentTemplate duration, skipped evaluation" }
          0 to 0
        } else {
          // The same d_2 value is multiplied by 1000 and divided by d_2.B of the same argument,
          // and evaluate then treats the result as milliseconds.
          val segmentDuration = (d_2.f(d_2.t(representationImpl)) * 1000 / d_2.B(d_2.t(representationImpl)))
          evaluate(
            segmentDuration = segmentDuration,
            segmentStartMs = segmentStartMs
          )
        }
      }
      else -> {
        // endTimeMs, in microseconds, serves as the period duration that getDurationUs may need
        // for a final segment.
        val dUs = Util.msToUs(endTimeMs)
        val segmentDuration = Util.usToMs(index.getDurationUs(segmentNum, dUs))
        evaluate(
          segmentDuration = segmentDuration,
          segmentStartMs = segmentStartMs
        )
      }
    }

    horizontalIndex = localHorizontalIndex
    verticalIndex = localVerticalIndex

    // The range check includes colCount and rowCount and only logs. It never changes the indexes,
    // so -1 results are reported here.
    if (horizontalIndex !in 0..colCount ||
      verticalIndex !in 0..rowCount
    ) {
      logError { "Invalid indexes, (verticalIndex,horizontalIndex)=($verticalIndex,$horizontalIndex)" }
    }
  }
}
