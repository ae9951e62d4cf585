package player.session.convert

import app.model.BaseItemBasicDetails
import com.selnelix.domain.common.ContentType
import com.dortano.player.legacy.model.session.CoreSessionItem
import pdp.series.Programme
import pdp.series.SeriesItem

/**
 * Only OVP session items of episode or programme type map to an item; everything else yields null.
 */
fun CoreSessionItem.toContentItem(): BaseItemBasicDetails? {

    return if (this is CoreSessionItem.CoreOvpSessionItem) {
        when (this.contentType) {
            // Missing series or variant ids become empty strings, and pdpUrl falls back to the
            // playback url.
            ContentType.TYPE_ASSET_EPISODE -> SeriesItem(
                assetId = this.assetId,
                seriesId = this.providerSeriesId.orEmpty(),
                programmeId = this.providerVariantId.orEmpty(),
                contentString = this.contentType.value,
                hudHeroMetaData = this.hudMetadata.heroMetadata,
                pdpUrl = this.pdpUrl ?: this.url
            )

            // Programmes carry no series id; the variant id stands in as the programme id.
            ContentType.TYPE_ASSET_PROGRAMME -> Programme(
                assetId = this.assetId,
                programmeId = this.providerVariantId.orEmpty(),
                hudHeroMetaData = this.hudMetadata.heroMetadata,
                pdpUrl = this.pdpUrl ?: this.url
            )

            else -> null
        }
    } else {
        null
    }
}
