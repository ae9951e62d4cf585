/*
 * Maps player session items and downloaded next-up series into content detail models, choosing the
 * model from the content type. Session conversion can return null, while download conversion
 * always builds a series item.
 */
package app.nextup

import app.model.BaseItemBasicDetails
import com.selnelix.domain.common.ContentType
import com.dortano.player.legacy.model.session.CoreSessionItem
import pdp.series.Programme
import pdp.series.SeriesItem

fun CoreSessionItem.toContentItem(): BaseItemBasicDetails? {
    return when (this) {
        is CoreSessionItem.CoreOvpSessionItem -> run {
            // Only episode and programme types map; any other content type, like any session item
            // that is not an OVP item, yields null.
            when (contentType) {
                // Missing series or variant ids become empty strings, and the page URL falls back
                // to the plain stream URL when absent.
                ContentType.TYPE_ASSET_EPISODE -> SeriesItem(
                    assetId,
                    providerSeriesId.orEmpty(),
                    providerVariantId.orEmpty(),
                    videoUrl = pdpUrl ?: url,
                    hudProgressStatus = hudMetadata.progressStatus(),
                    contentType = contentType.value
                )

                ContentType.TYPE_ASSET_PROGRAMME -> Programme(
                    assetId,
                    providerVariantId = providerVariantId.orEmpty(),
                    hudProgressStatus = hudMetadata.progressStatus(),
                    videoUrl = pdpUrl ?: url
                )

                else -> null
            }
        }

        else -> null
    }
}

fun NextUp.Series.toContentItemFromDownload(): BaseItemBasicDetails {
    return SeriesItem(
        uuid = contentId,
        seriesId = providerSeriesId,
        variantId = providerVariantId.orEmpty(),
        contentType = contentType.value,
        videoUrl = pdpUrl,
        hudProgressStatus = title
    )
}
