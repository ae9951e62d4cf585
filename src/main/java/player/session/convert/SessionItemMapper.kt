/*
 * Maps a player session item to a content item. Only OVP items with episode or programme content
 * type yield one, and all others give null.
 */
package player.session.convert

import app.model.BaseItemBasicDetails
import com.selnelix.domain.common.ContentType
import com.dortano.player.legacy.model.session.CoreSessionItem
import pdp.series.Programme
import pdp.series.SeriesItem

fun CoreSessionItem.toContentItem(): BaseItemBasicDetails? {

    return if (this is CoreSessionItem.CoreOvpSessionItem) {
        when (this.contentType) {
            // A missing series id or variant id becomes an empty string, and the endpoint falls
            // back to url when pdpUrl is null.
            ContentType.TYPE_ASSET_EPISODE -> SeriesItem(
                contentId = this.assetId,
                seriesId = this.providerSeriesId.orEmpty(),
                providerVariantId = this.providerVariantId.orEmpty(),
                contentType = this.contentType.value,
                title = this.hudMetadata.title,
                pdpEndpoint = this.pdpUrl ?: this.url
            )

            // Unlike the episode case, a null title is also turned into an empty string here.
            ContentType.TYPE_ASSET_PROGRAMME -> Programme(
                contentId = this.assetId,
                providerVariantId = this.providerVariantId.orEmpty(),
                title = this.hudMetadata.title.orEmpty(),
                endpoint = this.pdpUrl ?: this.url
            )

            else -> null
        }
    } else {
        null
    }
}
