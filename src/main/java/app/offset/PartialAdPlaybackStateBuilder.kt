/*
 * Builds one per-period ad state from a full ad state for each PartialAdPlaybackStateInfo. Each
 * result starts from the info's start times and durations, and its leading groups are padded with
 * played single ads that have no URI. The remaining groups then copy their counts, URIs, and
 * played or error marks from the full state, and the result takes the full state's resume
 * position. canApplyTo guards the group reads.
 */
package app.offset

import android.net.Uri
import androidx.media3.common.AdPlaybackState

class PartialAdPlaybackStateBuilder(private val partialAdPlaybackStateInfoList: List<PartialAdPlaybackStateInfo>) {

    /**
     * Each padding group holds one played ad with an empty URI, so playback passes over it.
     */
    private fun fillEmptyAdGroups(adPlaybackState: AdPlaybackStateWrapper, numberOfEmptyAdGroups: Int) {
        for (i in 0 until numberOfEmptyAdGroups) {
            adPlaybackState.setAdCount(i, 1)
            adPlaybackState.clearAdUri(i, 0)
            adPlaybackState.markAdPlayed(i, 0)
        }
    }

    private fun copyAdGroups(
        allAdsPlaybackState: AdPlaybackStateWrapper,
        partialAdPlaybackState: AdPlaybackStateWrapper,
        numberOfEmptyAdGroups: Int,
        totalNumberOfAds: Int
    ) {
        // Reads the full state at the same group index, so the padding count must equal the number
        // of full-state groups before this period. With start times [0, 0, 30s] and two padding
        // groups, only group 2 is copied.
        for (adGroupIndex in numberOfEmptyAdGroups until totalNumberOfAds) {
            partialAdPlaybackState.setAdCount(adGroupIndex, allAdsPlaybackState.getAdCount(adGroupIndex))
            allAdsPlaybackState.getAdUris(adGroupIndex).forEachIndexed { adIndexInAdGroup, uri: Uri ->
                partialAdPlaybackState.setAvailableAdUri(adGroupIndex, adIndexInAdGroup, uri)
                when (allAdsPlaybackState.getAdState(adGroupIndex, adIndexInAdGroup)) {
                    AdState.PLAYED -> partialAdPlaybackState.markAdPlayed(adGroupIndex, adIndexInAdGroup)
                    AdState.ERRORED -> partialAdPlaybackState.markAdLoadError(adGroupIndex, adIndexInAdGroup)
                    else -> {}
                }
            }
        }
    }

    fun buildAdPlaybackStates(adsId: Any, adPlaybackState: AdPlaybackStateWrapper): List<AdPlaybackStateWrapper> =
        partialAdPlaybackStateInfoList.map { info ->
            val partialAdPlaybackState =
                AdPlaybackStateWrapper(adsId, info.startTimesUs.toLongArray())
            partialAdPlaybackState.setAdDurationsUs(info.durationsUs)
            fillEmptyAdGroups(partialAdPlaybackState, info.numberOfEmptyAdGroups)
            copyAdGroups(adPlaybackState, partialAdPlaybackState, info.numberOfEmptyAdGroups, info.startTimesUs.count())
            partialAdPlaybackState.setContentResumePositionUs(adPlaybackState.contentResumePositionUs)
            partialAdPlaybackState
        }

    fun canApplyTo(adPlaybackState: AdPlaybackState): Boolean {
        if (partialAdPlaybackStateInfoList.isEmpty()) {
            return true
        }
        return partialAdPlaybackStateInfoList.all { it.startTimesUs.count() <= adPlaybackState.adGroupCount }
    }
}
