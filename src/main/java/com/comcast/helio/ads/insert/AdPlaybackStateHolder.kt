package com.comcast.helio.ads.insert

import android.net.Uri
import com.comcast.helio.ads.AdBreak
import com.comcast.helio.ads.getAdGroupTimesUs
import com.comcast.helio.ads.toAdPlaybackState
import androidx.media3.exoplayer.source.ads.AdsLoader

/**
 * A class responsible for managing the state of ad playback within a media player. It maintains the
 * state of each ad break and individual ad, handles ad playback errors, and calculates playback
 * positions while ensuring that seeking operations respect ad break boundaries.
 */
class AdPlaybackStateHolder(
    private val adsId: Any,
    private val adGroupList: List<AdBreak>
) {

    // Holds the current state of ad playback, including which ad groups and
    // individual ads have been played, loaded, or encountered errors.
    private var adPlaybackState = adGroupList.toAdPlaybackState(adsId)

    // Utility for managing seek operations and ensuring that they respect the
    // boundaries of ad breaks and content segments.
    private val seekHelper = AdPositionCalculator(this)

    /**
     * Retrieves the current playback state of an ad within a specific ad group.
     *
     * @param adGroupIndex Index of the ad group.
     * @param adIndexInAdGroup Index of the ad within the ad group.
     * @return State of the ad.
     */
    private fun getAdStateAt(adGroupIndex: Int, adIndexInAdGroup: Int): Int {
        // Throws if either index is outside the ad group or ad array.
        return adPlaybackState.getAdGroup(adGroupIndex).states[adIndexInAdGroup]
    }

    /**
     * Resets the ad playback state to its initial condition. This method recreates the `adPlaybackState`
     * based on the current `adGroupList`.
     */
    private fun resetAdPlaybackState() {
        // Rebuilds from the original list, discarding every played, failed and resume-position
        // change.
        adPlaybackState = adGroupList.toAdPlaybackState(adsId)
    }

    /**
     * Retrieves the times in microseconds when each ad group starts within the content timeline.
     *
     * @return Array of times in microseconds for ad group start positions.
     */
    fun getAdGroupTimesUs() = adPlaybackState.getAdGroupTimesUs()

    /**
     * Seeks to a specific start time within the given ad group.
     *
     * @param adGroupIndex Index of the ad group to seek in.
     * @param seekPositionInAdGroupUs Time in microseconds to seek to within the ad group.
     */
    fun seekInAdGroup(adGroupIndex: Int, seekPositionInAdGroupUs: Long) {
        // Marks the ads wholly before the offset as played and sets the resume position inside the
        // target ad.
        seekHelper.seekWithinAdGroup(adGroupIndex, seekPositionInAdGroupUs)
    }

    /**
     * Retrieves the number of ads in a specified ad group.
     *
     * @param index The index of the ad group.
     * @return The total number of ads in the specified ad group.
     */
    fun getAdCount(index: Int): Int = adPlaybackState.getAdGroup(index).count

    /**
     * Retrieves the durations of all ads in a specified ad group.
     *
     * @param index The index of the ad group.
     * @return An array of durations in microseconds for each ad in the specified ad group.
     */
    fun getAdDurationsUs(index: Int): LongArray = adPlaybackState.getAdGroup(index).durationsUs

    /**
     * Calculates the total duration of all ads in the given ad playback state.
     *
     * @return Total duration of ads in microseconds.
     */
    fun getTotalAdDurationUs(): Long {
        // Sums every ad in every group, whether played or not.
        return seekHelper.getTotalAdDurationUs()
    }

    /**
     * Retrieves the total duration of ads before the specified ad group and ad index.
     *
     * @param groupIndex The index of the ad group.
     * @param adIndex The index of the ad within the ad group.
     * @return The total duration in microseconds of ads preceding the specified ad group and ad index.
     */
    fun getAdDurationBefore(groupIndex: Int, adIndex: Int): Long {
        // Counts only ads earlier within the same group; earlier groups are not included.
        return seekHelper.getAdDurationBefore(groupIndex, adIndex)
    }

    /**
     * Calculates the total ad duration preceding a specific position in the content.
     * This method accounts for ad groups that start before the given position.
     *
     * @param contentPositionUs The position in the content where ads should be considered.
     */
    fun getAdDurationBeforePositionUs(contentPositionUs: Long): Long {
        // Counts each group whose start time is before the position, using the group's full
        // duration.
        return seekHelper.getAdDurationBeforePositionUs(contentPositionUs)
    }

    /**
     * Retrieves the total number of ad groups in the current ad playback state.
     * Each ad group consists of one or more ads played sequentially within a break.
     *
     * @return The number of ad groups in the playback state.
     */
    fun getAdGroupCount(): Int {
        // Count comes from the current state, which is rebuilt from adGroupList on reset.
        return adPlaybackState.adGroupCount
    }

    /**
     * Notifies the EventListener of a change in ad playback state.
     *
     * @param eventListener The EventListener to be notified of the state change.
     */
    fun notifyEventListener(eventListener: AdsLoader.EventListener?) {
        // A null listener makes this a no-op; the state still changes for later notifications.
        eventListener?.onAdPlaybackState(adPlaybackState)
    }

    /**
     * Marks an ad as having encountered a load error and updates the ad playback state accordingly.
     *
     * @param adGroupIndex - The index of the ad group containing the ad that encountered the load error.
     * @param adIndexInAdGroup - The index of the ad within its ad group that encountered the load error.
     * @return True if the ad load error was marked and the state was updated; otherwise, false.
     */
    fun markAdLoadError(adGroupIndex: Int, adIndexInAdGroup: Int): Boolean {
        // State 3: the ad has already been played
        if (getAdStateAt(adGroupIndex, adIndexInAdGroup) != 3) {
            // The state is replaced, not mutated, so the result must be assigned back.
            adPlaybackState = adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup)
            // Returns true for any state other than played, including an ad already marked failed.
            return true
        }
        // A played ad keeps its played state and is not reported as failed.
        return false
    }

    /**
     * Sets the resume position in microseconds for the ad-playing state.
     * This updates the ad playback state with the new resume position.
     *
     * @param positionUs Position within the ad to resume from, in microseconds.
     */
    fun setResumePositionUs(positionUs: Long) {
        // The resume position applies to the ad currently playing, not to a chosen group.
        adPlaybackState = adPlaybackState.withAdResumePositionUs(positionUs)
    }

    /**
     * Skips an ad group by marking each ad in the ad group as played.
     *
     * @param index Index of the ad group to be skipped.
     */
    fun skipAdGroup(index: Int) = seekHelper.markAllAdsPlayed(index)

    /**
     * Resets the holder to its initial creation state.
     * This method ensures that the holder is in the same state as it was when first created,
     * allowing for reuse of the holder in a consistent state.
     */
    fun reset() {
        // Callers must re-apply seek conditioning afterward, since all progress is lost.
        resetAdPlaybackState()
    }

    /**
     * Marks an ad as having been played and updates the ad playback state accordingly.
     *
     * @param adGroupIndex - The index of the ad group containing the ad that was played.
     * @param adIndexInAdGroup - The index of the ad within its ad group that was played.
     * @return True if the ad was marked as played and the state was updated; otherwise, false.
     */
    fun markAdPlayed(adGroupIndex: Int, adIndexInAdGroup: Int): Boolean {
        // State 4: the ad failed to load
        if (getAdStateAt(adGroupIndex, adIndexInAdGroup) != 4) {
            // Replaces the state with a copy in which this ad is marked played.
            adPlaybackState = adPlaybackState.withPlayedAd(adGroupIndex, adIndexInAdGroup)
            // Returns true even when the ad was already played.
            return true
        }
        // A failed ad stays failed and is not counted as played.
        return false
    }

    /**
     * Retrieves the URIs of all ads within the specified ad group.
     *
     * @param index Index of the ad group.
     * @return An array of URIs for ads in the specified ad group.
     */
    fun getAdUris(index: Int): Array<Uri> {
        // Indexing this array throws if the ad index is out of range.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        return adPlaybackState.getAdGroup(index).uris as Array<Uri>
    }
}
