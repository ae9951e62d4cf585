package com.galratec.analytics.sponsortracking

import app.pagetype.PageType2

/**
 * This is where the logic lives behind ensuring we are only sending sponsor tracking analytics
 * once for a given combination of [SponsorEntityId] and tracking ID (campaign tracking ID).
 * We send this analytics using [SponsorTrackingTracker].
 *
 * This works in conjunction with the sponsor data providers that fetch the sponsor tracking IDs
 * and the tracker that does the actual sending of the analytics events, with implementations:
 * [SponsorAdInfoProvider], [SponsorTrackingTracker].
 */
internal interface SponsorTrackingHandler {
  /**
   * Notify whenever a sponsor ad marker appears, to be tracked.
   *
   * @param sponsorEntityId the ID that can be used to find the sponsor tracking IDs.
   * @param placement where the ad is placed.
   * @param position the position of the ad on the page.
   */
  suspend fun trackSponsorAdDisplay(
    sponsorEntityId: SponsorEntityId,
    placement: PageType2,
    position: Int
  )

  /**
   * Notify whenever a sponsor ad marker fails to load, to be tracked.
   *
   * @param sponsorEntityId the ID that can be used to find the sponsor tracking IDs.
   * @param placement where the ad is placed.
   */
  suspend fun trackSponsorAdLoadFailed(
    sponsorEntityId: SponsorEntityId,
    placement: PageType2
  )

  /**
   * Reset the tracking, this will ensure already tracked sponsor ad information is being tracked again and to be displayed after its reset
   */
  fun reset()
}
