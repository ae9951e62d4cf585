/*
 * Converts ad breaks into a Media3 AdPlaybackState and classifies ad URLs by manifest extension.
 * toAdPlaybackState makes one ad group per break at its effective start time, then fills in each
 * group's ad count, URIs and durations. Each with-call returns a new state, so it is reassigned.
 */
package com.comcast.helio.ads

import android.net.Uri
import androidx.media3.common.AdPlaybackState

fun AdPlaybackState.getAdGroupTimesUs() =
    LongArray(adGroupCount) { getAdGroup(it).timeUs }

fun List<AdBreak>.toAdPlaybackState(adsId: Any): AdPlaybackState {
    var adPlaybackState = AdPlaybackState(
        adsId,
        *map { adBreak -> adBreak.effectiveStartTimeUs }.toLongArray()
    )
    // Placeholder arrays, each replaced per break below; withAdDurationsUs takes one array per ad
    // group.
    val adDurations = Array(size) { type -> LongArray(0) }

    for ((adBreakIndex, adBreak) in this.withIndex()) {
        val breakAds = adBreak.ads

        adDurations[adBreakIndex] = LongArray(breakAds.size)

        adPlaybackState = adPlaybackState.withAdCount(adBreakIndex, breakAds.size)
        for ((adIndexInAdGroup, ad) in breakAds.withIndex()) {
            val playbackUri = Uri.parse(ad.playbackUrl)
            adPlaybackState = adPlaybackState.withAvailableAdUri(adBreakIndex, adIndexInAdGroup, playbackUri)
            adDurations[adBreakIndex][adIndexInAdGroup] = ad.durationUs
        }
    }

    return adPlaybackState.withAdDurationsUs(adDurations)
}

/**
 * Drops any query string first, so "a.mpd?x=1" is DASH while "a.mpd/x" is not.
 */
internal fun detectAdManifestType(playbackUrl: String): AdManifestType {
    // Manifest extension is assumed to occur just before possible URL query parameters
    return if (playbackUrl.split("?")[0].endsWith(".mpd")) {
        AdManifestType.DASH
    } else {
        AdManifestType.UNSUPPORTED
    }
}
