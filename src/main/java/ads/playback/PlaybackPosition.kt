package ads.playback

import ads.model3.Ad
import ads.model3.AdBreak
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
/**
 * Describes the current playback position, considering possible ad breaks.
 */
class PlaybackPosition(
    mainContentPlaybackTimeMS: Long = 0,
    private var hasAdStatusSet: Boolean = false,
    private val adStatus: AdPlaybackState = AdPlaybackState(),
) {
    /**
     * Current position in the main content of the current stream.
     */
    var mainContentPlaybackTimeMs: Long = mainContentPlaybackTimeMS
        /**
         * Only update, seekMainContent and reset change this.
         */
        private set

    /**
     * Updates this [PlaybackPosition] to reflect the given state.
     */
    fun update(
        mainContentPlaybackTimeMS: Long,
        adPlaybackTimeMS: Long,
        adBreakPlaybackTimeMS: Long,
        ad: Ad,
        adBreak: AdBreak,
    ) {
        this.mainContentPlaybackTimeMs = mainContentPlaybackTimeMS
        // Marks the ad fields as valid until the next reset or seek.
        hasAdStatusSet = true
        adStatus.adPlaybackTimeMs = adPlaybackTimeMS
        adStatus.adBreakPlaybackTimeMs = adBreakPlaybackTimeMS
        adStatus.ad = ad
        adStatus.adBreak = adBreak
    }

    /**
     * Returns the same mutable instance, so a later update changes what callers already hold.
     */
    fun getActiveAdStatus(): AdPlaybackState? = if (hasAdStatusSet) adStatus else null

    /**
     * Updates this [PlaybackPosition] to be at the requested position in the main content.
     */
    fun seekMainContent(mainContentPlaybackTimeMS: Long) {
        // Clears the ad status first, so a seek never reports a stale ad.
        reset()
        mainContentPlaybackTimeMs = mainContentPlaybackTimeMS
    }

    fun reset() {
        mainContentPlaybackTimeMs = 0
        hasAdStatusSet = false
        adStatus.reset()
    }
}
