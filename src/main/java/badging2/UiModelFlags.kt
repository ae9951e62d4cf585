package badging2

/**
 * The availability settings of the PDP hero's replay state (in no file; written from its caller,
 * the PDP's configs provider): the free-to-premium notice and upcoming-PDP flags, whether the
 * asset's content segments match the user's, and the availability badge's limits (the shortest
 * time to expiry in minutes and the days ahead, for the offer and for the free offer's notice).
 */
data class UiModelFlags(
    val freeToPremiumNotice: Boolean,
    val upcomingPdp: Boolean,
    val contentSegmentsMatch: Boolean,
    val availabilityStartThreshold: Long,
    val availabilityEndThreshold: Int,
    val availabilityNoticeStartThreshold: Long,
    val availabilityNoticeEndThreshold: Int,
)
