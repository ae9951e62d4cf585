/*
 * Turns a sponsor list into at most one curated sponsor UI model for a rail.
 */
package app.rail.mapping

import app.catalog.model.Image
import app.catalog.model.Sponsor
import app.collections.ui.CuratedSponsorUiModel

internal fun List<Sponsor>.toAdsRail(showAds: Boolean): CuratedSponsorUiModel? =
    when {
        showAds.not() -> null
        this.isEmpty() -> null
        else -> first().run {
            CuratedSponsorUiModel(
                name = name,
                backgroundSponsorImageUrl = images[Image.ImageType.Background]?.url,
                sponsorImageUrl = images[Image.ImageType.Curated]?.url,
                campaignTrackingId = campaignTrackingId
            )
        }
    }
