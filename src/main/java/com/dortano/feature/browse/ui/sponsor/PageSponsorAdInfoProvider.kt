/*
 * Resolves sponsor ad tracking data for a page by reading the cached item through the tile use
 * case. When that item is a Group2, its asset campaign's tracking id and pixel URLs are copied
 * into a SponsorAdInfo. A missing, failed or non-Group2 lookup ends as null, so callers get no ad
 * info rather than an error.
 */
package com.dortano.feature.browse.ui.sponsor

import app.catalog.model.ContentItem
import app.catalog.model.Group2
import app.report.ErrorReport
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider.FreewheelInfo
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider.SponsorAdInfo
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetTileUseCase2
import common.result.Result
import logging.Log2

class PageSponsorAdInfoProvider(private val getCachedPageUseCase: GetTileUseCase2) :
  SponsorAdInfoProvider<PageSponsorId> {
  override suspend fun fetchSponsorAdInfo(id: PageSponsorId): SponsorAdInfo? {
    // execute can return null as well as a Result. Both null and Failure end as null, and only a
    // Failure is logged.
    val flatContentItem = when (val flatContentItemResult = getCachedPageUseCase.execute(GetTileUseCase2.GetTileParams(ContentItem.Id(id.id)))) {
      null -> null
      is Result.Failure -> null.also {
        Log2.error(ErrorReport(), BrowseException(flatContentItemResult.error), "Browse") { "Couldn't fetch cached Page" }
      }
      is Result.Success -> flatContentItemResult.value
    }
    // A Group2 without an asset campaign still yields info, with freewheelId null and both URLs
    // falling back to empty strings through orEmpty.
    return (flatContentItem as? Group2)?.let { flatContentCasted ->
      SponsorAdInfo(
        freewheelId = flatContentCasted.assetCampaign?.campaignTrackingId,
        freewheelInfo = FreewheelInfo(
          url = flatContentCasted.assetCampaign?.pixelFreeWheelUrl.orEmpty(),
          thirdPartyUrl = flatContentCasted.assetCampaign?.pixelThirdPartyUrl.orEmpty(),
        ),
      )
    }
  }
}
