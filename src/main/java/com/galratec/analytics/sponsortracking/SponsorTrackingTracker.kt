package com.galratec.analytics.sponsortracking

import app.pagetype.PageType2

/**
 * This is where the sponsor analytics events fire - we keep this separate to decouple the testing
 * of the analytics tracking from the tracking decision logic, which happens in
 * [SponsorTrackingHandler].
 */
internal interface SponsorTrackingTracker {
  /**
   * Send an analytics event for the given sponsor ad.
   *
   * @param campaignTrackingId the campaign tracking id of the ad.
   * @param freewheelUrl the freewheel pixel url of the ad.
   * @param thirdPartyUrl the third party pixel url of the ad.
   * @param placement where the ad is placed.
   * @param position the position of the ad on the page.
   */
  fun trackSponsorAd(
    campaignTrackingId: String,
    freewheelUrl: String,
    thirdPartyUrl: String,
    placement: PageType2,
    position: Int
  )
}
