/*
 * Groups ad breaks, non-linear ads and companion ad data in one value; empty() returns a holder
 * whose three lists are all empty.
 */
package ads.model

import ads.model3.AdBreak
import ads.model3.CompanionAdBreakData

data class AdBreakDataHolder(
    val adBreaks: List<AdBreak>,
    val nonLinearAds: List<NonLinearAdData>,
    val companionAds: List<CompanionAdBreakData>,
) {
    companion object {
        fun empty(): AdBreakDataHolder = AdBreakDataHolder(emptyList(), emptyList(), emptyList())
    }
}
