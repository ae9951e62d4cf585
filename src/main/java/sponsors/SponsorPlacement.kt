package sponsors

/**
 * Where a sponsor ad was shown, as the sponsor analytics event reports it: one value per page type
 * that carries sponsor ads (see AnalyticsSponsorTrackingTracker's mapping from PageType2).
 */
enum class SponsorPlacement {
    CollectionGrid,
    Hub,
    Spotlight,
    DorveNia,
    Pdp,
    Showcase,
    PeacockCuratedRail,
    PeacockCuratedCollections,
}
