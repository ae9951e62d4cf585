package app.comscore

/**
 * Ad break types with the numeric codes reported to comScore.
 */
internal enum class AdBreakType(val type: Int) {
    /**
     * Codes within a group share a leading digit pattern; Other (200) is the fallback for
     * non-on-demand, non-live content.
     */
    LinearOnDemandPreRoll(211),
    LinearOnDemandMidRoll(212),
    LinearOnDemandPostRoll(213),
    Live(221),
    BrandedOnDemandPreRoll(231),
    BrandedOnDemandMidRoll(232),
    BrandedOnDemandPostRoll(233),
    BrandedAsContent(234),
    BrandedDuringLive(235),
    Other(200);
}
