package upsellmodel

/**
 * The free-tier roadblock's frequency decision for this app start: whether to show it, whether the
 * view and skip counts start over, the template (tier label plus "Days" or "AppStarts") to show,
 * and the commerce tier: the label of the tier the user is on (null when no tier matched).
 */
data class FreeTierRoadblockInformation(
    val shouldShow: Boolean,
    val shouldResetCounts: Boolean,
    val showRoadblockTemplate: String,
    val commerceTier: String? = null,
)
