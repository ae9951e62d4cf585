/*
 * Helpers that turn core session fields into player values. They map a playback type to a
 * PlaybackMode and decide COPPA restriction from privacy restriction strings combined with a
 * previous item's ad info.
 */
package com.dortano.player.legacy.mapper

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreOvpSessionItem
import playback.mode.PlaybackMode

/**
 * Vod and Fer both become Vod; any other type throws IllegalArgumentException, so callers must
 * pass one of the five listed.
 */
fun toVideoType(corePlaybackType: CorePlaybackType) = when (corePlaybackType) {
    CorePlaybackType.Linear -> PlaybackMode.Linear
    CorePlaybackType.Vod,
    CorePlaybackType.Fer -> PlaybackMode.Vod
    CorePlaybackType.Sle -> PlaybackMode.Sle
    CorePlaybackType.Preview -> PlaybackMode.Preview
    else -> throw IllegalArgumentException("Unsupported hud type for VideoType: $corePlaybackType")
}

/**
 * Matching ignores case: ["COPPA"] gives true, while null or an empty list gives false.
 */
internal fun hasCoppaRestriction(privacyRestrictions: List<String>?): Boolean {
    val privacyValues = privacyRestrictions ?: emptyList()
    return if (privacyValues.isEmpty()) {
        false
    } else {
        privacyValues.any { it.lowercase() == "coppa" }
    }
}

/**
 * If the previous item's coppaApplies is true the result is true whatever the current list holds;
 * if false, the current list decides.
 */
internal fun isCoppaRestrictedSession(
    previousCoreSessionItem: CoreOvpSessionItem,
    currentCoppaValue: List<String>?
): Boolean = when (previousCoreSessionItem.adInfo.coppaApplies) {
    true -> true
    false -> false
}.let {
    it || hasCoppaRestriction(currentCoppaValue)
}
