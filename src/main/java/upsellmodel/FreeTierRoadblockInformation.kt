package upsellmodel

/**
 * The free-tier roadblock's frequency decision for this app start: whether to show it, whether the
 * view and skip counts start over, and the template (tier label plus "Days" or "AppStarts") to show.
 */
data class FreeTierRoadblockInformation(
    val shouldShow: Boolean,
    val shouldResetCounts: Boolean,
    val showRoadblockTemplate: String,
)
