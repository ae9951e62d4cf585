/*
 * Declares the playback engine contract: loading media with an autoplay flag, a resume position
 * and a DRM config, preparing, playing, pausing, seeking, stopping, retrying and releasing. It
 * also covers preloading, volume, and reading state, positions and the seekable range.
 */
package app.player.core

import android.os.Looper
import app.drm.DrmSessionConfig
import app.position.PositionSource
import timerange.SeekableTimeRange

interface PlayerControls {

    fun loadMedia(
            media: PositionSource,
            shouldAutoPlay: Boolean,
            resumePositionMs: Long,
            drmConfig: DrmSessionConfig
    )

    fun prepare()

    fun setPlayWhenReady(shouldPlay: Boolean)

    fun play()

    fun pause()

    fun release()

    fun seekTo(timeMs: Long, exact: Boolean?)

    val state: Int

    val contentPosition: Long

    val currentPosition: Long

    val bufferedPosition: Long

    val playbackInfo: SeekableTimeRange

    fun canPlay(media: PositionSource): Boolean

    fun preload(
            media: PositionSource, preloadDuration: Long
    )

    val playbackLooper: Looper?

    fun setVolume(volume: Float)

    val volume: Float

    fun reset(reset: Boolean)

    fun stop()

    /**
     * Nullable, so callers must handle the case where no duration is available.
     */
    val duration: Long?

    fun retry()


}
