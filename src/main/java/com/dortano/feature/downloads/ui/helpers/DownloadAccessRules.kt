/*
 * Decides whether a downloaded asset may be used: the downloads entitlement is always required,
 * and when the segment check is on, the asset's segments must overlap the user's. The playback
 * variant applies that rule only when its flag is set and otherwise allows every asset.
 */
package com.dortano.feature.downloads.ui.helpers

internal fun isAssetAllowed(
    hasDownloadsEntitlement: Boolean,
    isContentSegmentCheckEnabled: Boolean,
    userContentSegments: List<String>,
    assetContentSegment: List<String>
): Boolean = hasDownloadsEntitlement &&
    (!isContentSegmentCheckEnabled || containsAnySegment(userContentSegments, assetContentSegment))

internal fun isAssetAllowedForPlayback(
    hasDownloadsEntitlement: Boolean,
    isContentSegmentCheckEnabled: Boolean,
    userContentSegments: List<String>,
    assetContentSegment: List<String>,
    downloadPlaybackEntitlementCheck: Boolean
): Boolean = if (downloadPlaybackEntitlementCheck) {
    isAssetAllowed(
        hasDownloadsEntitlement = hasDownloadsEntitlement,
        isContentSegmentCheckEnabled = isContentSegmentCheckEnabled,
        userContentSegments = userContentSegments,
        assetContentSegment = assetContentSegment
    )
} else {
    true
}

private fun containsAnySegment(userContentSegments: List<String>, assetContentSegments: List<String>): Boolean {
    // An asset with no segments is open to every user, so it passes even when the user has no
    // segments.
    if (assetContentSegments.isEmpty()) return true

    return if (assetContentSegments.isNotEmpty()) {
        assetContentSegments.any { userContentSegments.contains(it) }
    } else {
        false
    }
}
