/*
 * Adapts the sponsor tracking interface to an analytics listener. Each trackSponsorAd call turns
 * the page type into a sponsor placement and sends exactly one SponsorsAnalyticsEvent, passing
 * every other argument through unchanged.
 */
package com.galratec.analytics.sponsortracking

import com.dortano.analytics.api.AnalyticsListener
import app.pagetype.PageType2
import sponsors.SponsorPlacement
import sponsors.SponsorsAnalyticsEvent

/**
 * Adapter for [AnalyticsListener]
 */
internal class AnalyticsSponsorTrackingTracker constructor(
  private val analytics: AnalyticsListener
) : SponsorTrackingTracker {

  /**
   * This when has no else, so it must cover every PageType2 value; adding a page type will not
   * compile until a placement is mapped here.
   */
  private fun PageType2.toSponsorPlacement(): SponsorPlacement = when (this) {
    PageType2.CollectionGrid -> SponsorPlacement.CollectionGrid
    PageType2.Hub -> SponsorPlacement.Hub
    PageType2.Spotlight -> SponsorPlacement.Spotlight
    PageType2.DorveNia -> SponsorPlacement.DorveNia
    PageType2.Pdp -> SponsorPlacement.Pdp
    PageType2.Showcase -> SponsorPlacement.Showcase
    PageType2.PeacockCuratedRail -> SponsorPlacement.PeacockCuratedRail
    PageType2.PeacockCuratedCollections -> SponsorPlacement.PeacockCuratedCollections
  }

  override fun trackSponsorAd(
    campaignTrackingId: String,
    freewheelUrl: String,
    thirdPartyUrl: String,
    placement: PageType2,
    position: Int
  ) {
    analytics.onEvent(
      SponsorsAnalyticsEvent(
          campaignTrackingId = campaignTrackingId,
          freewheelUrl = freewheelUrl,
          thirdPartyUrl = thirdPartyUrl,
          placement = placement.toSponsorPlacement(),
          position = position
      )
    )
  }
}
