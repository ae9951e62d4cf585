package com.sky.core.player.sdk.addon.adobe

import ads.model3.AdBreak
import ads.model3.AdPositionType
import app.playout.session.SessionMetadata

// region Ad Info
/**
 * Returns the ad break position as a [String], or [AnalyticsPlaceholder.NoValue] if unknown.
 */
fun getBreakPositionName(adBreak: AdBreak): String = when (adBreak.positionWithinStream?.type) {
    // A break with no position or no type yields an empty string rather than a label.
    AdPositionType.PreRoll -> AnalyticsPlaceholder.PreRoll.value
    AdPositionType.MidRoll -> AnalyticsPlaceholder.MidRoll.value
    AdPositionType.PostRoll -> AnalyticsPlaceholder.PostRoll.value
    else -> AnalyticsPlaceholder.NoValue.value
}

/**
 * Puts [value] under [key], using [AnalyticsPlaceholder.NotAvailable] when [value] is null or empty.
 */
fun MutableMap<String, String>.putOrNotAvailable(
    key: String,
    value: String?
): String? = this.put(
    key,
    value
        ?.ifEmpty { AnalyticsPlaceholder.NotAvailable.value }
        ?: AnalyticsPlaceholder.NotAvailable.value
)

/**
 * Returns ad title from session metadata, or [AnalyticsPlaceholder.Unknown] when missing or blank.
 */
fun SessionMetadata.getAdTitle(): String =
    this.megAnalytics?.second?.ifBlank { null } ?: AnalyticsPlaceholder.Unknown.value

// endregion
