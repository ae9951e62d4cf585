/*
 * Carries the data for one live image detail; all fields except id and lastUpdatedAt are nullable.
 */
package app.collections.ui

import annotations.Marker

data class LiveImageDetailUiModel(
    val id: Id,
    val iconLogoUrl: String?,
    val title: String?,
    val sponsorAd: CuratedSponsorUiModel?,
    val sideBackgroundImage: String?,
    val liveImageUrl: String?,
    val liveImageContentDescription: String?,
    val liveImageFallbackUrls: String?,
    val lastUpdatedAt: String,
) {
    /**
     * Typed wrapper over a String that stays unboxed where possible.
     */
    @Marker
    @JvmInline
    value class Id(val value: String)
}
