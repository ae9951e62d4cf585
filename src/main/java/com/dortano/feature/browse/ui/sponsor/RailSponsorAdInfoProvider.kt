/*
 * Resolves sponsor ad tracking data for a rail fetched from the cache with RefreshTile, using the
 * id's content id and its optional page id. Only a CollectionRail yields data. A Curated id reads
 * the rail's first sponsor, an OnPlatformPromotion id reads its asset campaign, and either path
 * returns null when its source is absent.
 */
package com.dortano.feature.browse.ui.sponsor

import app.catalog.model.CollectionRail
import catalog.Page
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider.FreewheelInfo
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider.SponsorAdInfo
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.RefreshTile
import common.result.Result
import logging.Log2

internal class RailSponsorAdInfoProvider(
  private val getCachedRailUseCase: RefreshTile,
) : SponsorAdInfoProvider<PageSponsorAdId> {

  override suspend fun fetchSponsorAdInfo(id: PageSponsorAdId): SponsorAdInfo? {
    // pageId stays null when absent instead of being wrapped in Page.Id.
    val rail = when (val railResult = getCachedRailUseCase.execute(
      params = RefreshTile.Params(
        id = RailDefinition.ContentId.create(id.id),
        pageId = id.pageId?.let { Page.Id(it) },
      ),
    )) {
      // A null result, a logged Failure or a rail that is not a CollectionRail all return null
      // early, before the id variant is checked.
      null -> null
      is Result.Failure -> null.also { Log2.error(ErrorReport(), BrowseException(railResult.error), "Browse") { "Couldn't fetch cached rail" } }
      is Result.Success -> railResult.value
    }?.let { track -> track as? CollectionRail } ?: return null

    return when (id) {
      is PageSponsorAdId.OnPlatformPromotion ->
        mapCuratedRailSponsorInfo(rail)

      is PageSponsorAdId.Curated ->
        mapFirstRailItemSponsorInfo(rail)
    }
  }

  /**
   * Maps the rail's first sponsor to [SponsorAdInfo].
   */
  private fun mapFirstRailItemSponsorInfo(collection: CollectionRail): SponsorAdInfo? {
    // An empty sponsors list gives null. A sponsor with missing fields still yields info, with
    // empty strings in place of those fields.
    return collection.sponsors.firstOrNull()?.let { sponsor ->
      SponsorAdInfo(
        trackingId = sponsor.campaignTrackingId.orEmpty(),
        freewheelInfo = FreewheelInfo(
          pixelFreeWheelUrl = sponsor.pixelFreeWheelUrl.orEmpty(),
          pixelThirdPartyUrl = sponsor.pixelThirdPartyUrl.orEmpty(),
        ),
      )
    }
  }

  /**
   * Maps the rail's asset campaign to [SponsorAdInfo].
   */
  private fun mapCuratedRailSponsorInfo(collection: CollectionRail): SponsorAdInfo? {
    // No asset campaign gives null. Only the tracking id is defaulted to empty here, while both
    // pixel URLs are passed through as they are.
    return collection.assetCampaign?.let { assetCampaign ->
      SponsorAdInfo(
        trackingId = assetCampaign.campaignTrackingId.orEmpty(),
        freewheelInfo = FreewheelInfo(
          pixelFreeWheelUrl = assetCampaign.pixelFreeWheelUrl,
          pixelThirdPartyUrl = assetCampaign.pixelThirdPartyUrl,
        ),
      )
    }
  }
}
