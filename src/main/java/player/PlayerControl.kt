package player

import app.drm.DrmSessionConfig
import app.position.PositionSource
import app.track.Track
import com.newrelic.agent.android.instrumentation.Instrumented
import playercontrols.PlaybackControls
import playercontrols.VolumeControl

/**
 * Interface for controlling player playback and settings.
 */
@Instrumented
interface PlayerControl : PlaybackControls, VolumeControl, PlaybackInfo {


    /**
     * Re-attempts playback on the underlying player; what it restarts is decided there.
     */
    fun retry()

    fun prepare()
    fun getVolumeLevel(): Int
    fun setTrackDisabled(isDisabled: Boolean)

    /**
     * A null language is passed on to the track controller unchanged as the preferred text
     * language.
     */
    fun setLanguage(language: String?)

    fun setMaxAudioChannels(maxAudioChannelCount: Int)

    /**
     * Select a specific track.
     *
     * @param track Track to be selected.
     */
    fun selectTrack(track: Track)
    /**
     * Whether subtitle styling carried in the media itself is applied.
     */
    fun setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle: Boolean)
    /**
     * Apply styling parameters to subtitles.
     *
     * @param style    Style to be applied.
     * @param textSize Subtitle text size.
     */
    fun setSubtitleAppearance(style: androidx.media3.ui.CaptionStyleCompat, textSize: Float? = null, textSizeUnit: Int = 1)

    /**
     * Set the preferred languages used during automatic track selection.
     *
     * @param languages Preferred languages.
     */
    fun setPreferredLanguages(languages: List<String>)

    /**
     * Set the subtitle offset.
     * @param offset
     */
    fun setSubtitleOffset(offset: Int)

 /**
  * Buffered position, read straight from the underlying player.
  */
 fun getBufferedPosition(): Long
    /**
     * Release player resources.
     */
    fun release()
    fun preload(media: PositionSource, preloadDuration: Long)

    /**
     * Disable a track.
     *
     * @param track Track to be unselected.
     */
    fun unselectTrack(track: Track)
    /**
     * The flag is forwarded to the player as is; this interface gives it no meaning of its own.
     */
    fun reset(reset: Boolean)

    fun isMediaLoaded(media: PositionSource): Boolean
    /**
     * Implementations must keep the argument order in mind: resumePositionMs comes before
     * shouldAutoPlay here.
     */
    fun load(media: PositionSource, resumePositionMs: Long, shouldAutoPlay: Boolean, drmConfig: DrmSessionConfig?)
    fun getCurrentPosition(): Long
}
