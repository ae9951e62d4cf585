package ads.playback

import ads.model3.Ad
import ads.model3.AdBreak
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AdPlaybackState(
    var adPlaybackTimeMs: Long = 0,
    var adBreakPlaybackTimeMs: Long = 0,
    var ad: Ad = emptyAd,
    var adBreak: AdBreak = emptyAdBreak,
) {
    /**
     * Clears the ad playback times and restores the empty ad and ad break.
     */
    fun reset() {
        // Restores the shared empty placeholders rather than null, so ad and adBreak always hold a
        // value.
        adPlaybackTimeMs = 0
        adBreakPlaybackTimeMs = 0
        ad = emptyAd
        adBreak = emptyAdBreak
    }
}
