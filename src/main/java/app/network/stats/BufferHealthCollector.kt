/*
 * Estimates the player's current buffer from the last buffer callback, subtracting time that has
 * passed during active playback, and reports it with the min, max and memory-limited buffer
 * values. The listener callbacks fill shared fields that collect reads. lastUpdateTime stays 0
 * until the first onBufferChanged, so no drain is subtracted before then.
 */
package app.network.stats

import logging.Logger
import logging.loggableTag
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.PlaybackState

@Instrumented
class BufferHealthCollector(private val samplingInterval: Long) : HealthCollector<BufferHealthData> {

  private val tag: String = loggableTag("buffer")

  private var bufferedDurationMs: Long = 0L
  private var minBufferInMs: Long = 0L
  private var maxBufferInMs: Long = 0L
  /**
   * -1 means the memory limiter is inactive.
   */
  private var activeMaxBufferMs: Long = -1L

  private var lastUpdateTime: Long = 0L
  private var playerState: PlaybackState = PlaybackState.STOPPED

  override fun key() = "buffer"

  override suspend fun collect(): BufferHealthData {
    val now = System.currentTimeMillis()
    val isPlaying = playerState == PlaybackState.PLAYING ||
        playerState == PlaybackState.REBUFFERING ||
        playerState == PlaybackState.LOADING

    // Only account for drained buffer once a full sampling interval has passed during active playback
    val elapsed = if (lastUpdateTime > 0 && (now - lastUpdateTime) > samplingInterval && isPlaying) {
      (now - lastUpdateTime)
    } else {
      0L
    }

    // For example, 8000 ms buffered and updated 3000 ms ago while PLAYING, with a 1000 ms
    // interval, gives 5000; a gap longer than the buffer clamps to 0.
    val estimatedDrained = (bufferedDurationMs - elapsed).coerceAtLeast(0)
    Logger.d(tag, "bufferedHealth $estimatedDrained")
    return BufferHealthData(estimatedDrained, minBufferInMs, maxBufferInMs, activeMaxBufferMs)
  }

  override fun onBufferChanged(bufferedDurationMs: Long, minBufferInMs: Long, maxBufferInMs: Long) {
    this.bufferedDurationMs = bufferedDurationMs
    this.minBufferInMs = minBufferInMs
    this.maxBufferInMs = maxBufferInMs
    // collect measures the drain from this timestamp.
    this.lastUpdateTime = System.currentTimeMillis()
  }

  override fun onMemoryLimiterChanged(active: Boolean, availableMemory: Long, maxBufferMs: Long) {
    activeMaxBufferMs = if (active) {
      maxBufferMs
    } else {
      -1L
    }
  }

  override fun onPlaybackStateChanged(state: PlaybackState) {
    playerState = state
  }
}
