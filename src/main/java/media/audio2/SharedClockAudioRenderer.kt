package media.audio2

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.y2_2
import b4.t0_2
import h4.f_2
import j4.h0_2
import j4.s_2
import j4.t_2
import t4.l_2
import t4.w_2

/** Marks an unset position or time. */
private const val TIME_UNSET = -9223372036854775807L

/** Renderer message type handled in [SharedClockAudioRenderer.m]; a true payload attaches the renderer to the shared clock. */
private const val CUSTOM_MSG_ENABLE_AUDIO = 50

/**
 * In case of multiple media concurrently, each corresponding to an instance of [SharedClockAudioRenderer]
 * with a shared [SharedMediaClock], one of the [SharedClockAudioRenderer] instances is actively playing
 * and designated as the master track. The active track determines the value of [SharedMediaClock.M].
 * The corresponding media (master track) is then played by the audio sink, while the others are notionally
 * passthrough.
 */
class SharedClockAudioRenderer(
    context: Context,
    codecAdapterFactory: l_2.b_2,
    mediaCodecSelector: w_2,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: s_2?,
    private val audioSink: t_2,
    private val sharedMediaClock: SharedMediaClock,
) : h0_2(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink,
) {
    /**
     * No-data buffer used while another renderer drives the shared clock.
     */
    private val noDataBuffer = f_2.u()

    /**
     * This is the last position seen while detached and the realtime at which it was first seen.
     * Both stay TIME_UNSET until isStalled records a position.
     */
    private var lastPositionUs: Long = TIME_UNSET
    private var lastElapsedRealtimeUs: Long = TIME_UNSET

    /**
     * Runs after E2 and after f0, so stall detection and the no-data buffer time start over from
     * unset.
     */
    private fun resetPositionTracking() {
        lastElapsedRealtimeUs = TIME_UNSET
        lastPositionUs = TIME_UNSET
        noDataBuffer.f = TIME_UNSET
        noDataBuffer.h()
    }

    @Suppress("MagicNumber")
    private fun isStalled(positionUs: Long, elapsedRealtimeUs: Long): Boolean {
        // A changed position restarts the stall timer and never counts as a stall.
        if (positionUs != lastPositionUs) {
            lastElapsedRealtimeUs = elapsedRealtimeUs
            lastPositionUs = positionUs
            return false
        }

        // A stall needs the position to be unchanged beyond the first threshold, while the no-data
        // buffer time is less than the second threshold ahead of it. Both thresholds pass through
        // t0_2.M0.
        val audioTrackNotAdvancing = elapsedRealtimeUs - lastElapsedRealtimeUs > t0_2.M0(50)
        return audioTrackNotAdvancing && (noDataBuffer.f - positionUs < t0_2.M0(200))
    }

    override fun E2() {
        super.E2()
        resetPositionTracking()
    }

    /**
     * While attached to the shared clock, reports this renderer's position, never behind the
     * [no-data buffer][noDataBuffer] time; otherwise reports the shared clock's position.
     */
    override fun M(): Long {
        return if (sharedMediaClock.isAttached(this)) {
            maxOf(super.M(), noDataBuffer.f)
        } else {
            y().M()
        }
    }

    override fun e(positionUs: Long, elapsedRealtimeUs: Long) {
        if (sharedMediaClock.isAttached(this)) {
            // This calls super.m, so the attach logic in m is skipped. The flag becomes true once
            // the position reaches the no-data buffer time.
            super.m(CUSTOM_MSG_ENABLE_AUDIO, noDataBuffer.f <= positionUs)
            super.e(positionUs, elapsedRealtimeUs)
        } else {
            // While detached, nothing is done as long as the no-data buffer time is still ahead of
            // the position and playback keeps advancing.
            if (noDataBuffer.f > positionUs && !isStalled(positionUs, elapsedRealtimeUs)) {
                return
            }

            M1(noDataBuffer, 4)
            /**
             * Clear any remaining audio data in [audioSink] if the current media
             * is passthrough.
             */
            audioSink.flush()
        }
    }

    override fun f0(positionUs: Long, joining: Boolean) {
        super.f0(positionUs, joining)
        resetPositionTracking()
    }

    /**
     * When audio is enabled and this renderer is not attached yet, it resets to the shared clock
     * position and attaches itself to the shared clock.
     *
     * Reference:  [h0_2.m]
     */
    override fun m(messageType: Int, message: Any?) {
        if (messageType == CUSTOM_MSG_ENABLE_AUDIO && (message as Boolean)) {
            if (sharedMediaClock.isAttached(this).not()) {
                // Resetting to the shared clock's position before attaching lets this renderer
                // continue from the previously attached renderer's position. f0 also clears stall
                // tracking.
                f0(
                    positionUs = y().M(),
                    joining = false,
                )
                sharedMediaClock.attachRenderer(this)
            }
        }
        super.m(messageType, message)
    }

    /**
     * Every renderer reports the shared clock, so the player follows whichever renderer is
     * attached.
     */
    override fun y(): y2_2 = sharedMediaClock
}
