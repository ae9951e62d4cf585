/*
 * Gives a mutable handle over media3's immutable AdPlaybackState. Every setter swaps the held
 * state for the copy returned by the matching with-method, so callers can edit step by step and
 * then read the result through getState. Readers look up ad groups by index and map the player's
 * ad states onto the smaller AdState set.
 */
package app.offset

import android.net.Uri
import androidx.media3.common.AdPlaybackState
import com.comcast.helio.ads.getAdGroupTimesUs

class AdPlaybackStateWrapper {
    private var state: AdPlaybackState

    constructor(adsId: Any, startTimes: LongArray) {
        // Each start time becomes one ad group, in the order given.
        state = AdPlaybackState(adsId, *startTimes)
    }

    constructor(state: AdPlaybackState) {
        this.state = state
    }

    val adGroupTimesUs: LongArray
        get() = state.getAdGroupTimesUs()
    val adGroupCount: Int
        get() = state.adGroupCount

    fun getAdCount(index: Int): Int {
        return state.getAdGroup(index).count
    }

    /**
     * Skipped, unavailable and available ads all map to AVAILABLE. adIndexInAdGroup must lie
     * within the group's states array, which stays empty until a count is set for that group.
     */
    fun getAdState(adGroupIndex: Int, adIndexInAdGroup: Int): AdState {
        val adPlaybackStateAdState = state.getAdGroup(adGroupIndex).states[adIndexInAdGroup]
        return when (adPlaybackStateAdState) {
            AdPlaybackState.AD_STATE_PLAYED -> AdState.PLAYED
            AdPlaybackState.AD_STATE_ERROR -> AdState.ERRORED
            else -> AdState.AVAILABLE
        }
    }

    val contentResumePositionUs: Long
        get() = state.adResumePositionUs

    fun getAdUris(index: Int): Array<Uri> {
        return state.getAdGroup(index).uris
    }

    fun markAdLoadError(adGroupIndex: Int, adIndexInAdGroup: Int) {
        state = state.withAdLoadError(adGroupIndex, adIndexInAdGroup)
    }

    fun markAdPlayed(adGroupIndex: Int, adIndexInAdGroup: Int) {
        state = state.withPlayedAd(adGroupIndex, adIndexInAdGroup)
    }

    fun setAdDurationsUs(durationsUs: List<LongArray>) {
        state = state.withAdDurationsUs(durationsUs.toTypedArray<LongArray>())
    }

    fun setAdCount(index: Int, count: Int) {
        state = state.withAdCount(index, count)
    }

    fun setContentResumePositionUs(resumePositionUs: Long) {
        state = state.withAdResumePositionUs(resumePositionUs)
    }

    fun setAvailableAdUri(groupIndex: Int, adIndexInAdGroup: Int, uri: Uri) {
        state = state.withAvailableAdUri(groupIndex, adIndexInAdGroup, uri)
    }

    fun clearAdUri(groupIndex: Int, adIndexInAdGroup: Int) {
        // Resets the slot to available with Uri.EMPTY, so it holds no playable URI.
        state = state.withAvailableAdUri(groupIndex, adIndexInAdGroup, Uri.EMPTY)
    }

    fun getState(): AdPlaybackState {
        return state
    }
}
