/*
 * Holds the cast player's ad status, with every field defaulting to no ad, no disclaimer and no
 * percentages.
 */
package app.chromecast.ads

import com.dortano.player.model.ad.AdDisclaimerData

data class ChromecastAdsState(
    val isAdPlaying: Boolean = false,
    val adDisclaimerData: AdDisclaimerData? = null,
    val isAdContentTypeSet: Boolean = false,
    val markdownsPercentagesList: List<Float> = emptyList(),
)
