/*
 * Pairs a rail and its page with a nullable show-ads flag.
 */
package app.flags

data class RailShowAdsView(
    val railId: String,
    val pageId: String,
    val showRailAds: Boolean?,
)
