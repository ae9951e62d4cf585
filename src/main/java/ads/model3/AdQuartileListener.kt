/*
 * Receives quartile events for ads and companion ads. Only onAdQuartileChanged must be
 * implemented; the other two have empty defaults.
 */
package ads.model3

interface AdQuartileListener {
    fun onCompanionAdQuartileReached(quartile: AdQuartile, companionAdData: CompanionAdData, companionAdBreakData: CompanionAdBreakData) { }

    fun onAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) { }

    fun onAdQuartileChanged(quartile: AdQuartile, adData: Ad, adBreak: AdBreak)
}
