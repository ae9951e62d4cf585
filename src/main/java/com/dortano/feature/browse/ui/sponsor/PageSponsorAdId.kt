package com.dortano.feature.browse.ui.sponsor

import com.galratec.analytics.sponsortracking.SponsorEntityId

/**
 * Identifies a rail to fetch sponsor ad info from.
 *
 * [id] is the rail id used when fetching the rail from
 * [com.dortano.feature.browse.usecase.RefreshTile].
 * [pageId] is the optional page id passed along with it.
 *
 * The provider resolves the sponsor info as follows:
 * - [Curated]: from the rail's first sponsor.
 * - [OnPlatformPromotion]: from the rail's `assetCampaign`.
 */
internal sealed interface PageSponsorAdId : SponsorEntityId {
  /**
   * Null when the rail is fetched without a page. Otherwise it is wrapped in ContentItem.Id and
   * sent with the rail id when the cached rail is fetched.
   */
  val pageId: String?

  /**
   * Curated rail. The sponsor info is taken from the rail's first sponsor.
   */
  data class Curated(
    override val id: String,
    override val pageId: String?,
  ) : PageSponsorAdId

  /**
   * On-platform promotion. The sponsor info is taken from the rail's
   * `assetCampaign`.
   */
  data class OnPlatformPromotion(
    override val id: String,
    override val pageId: String?,
  ) : PageSponsorAdId
}
