/*
 * Maps a feed ZentaBexCollection into its UI model. Ids are rewrapped as UI Id values, images are
 * copied field by field, and each item's CTAs are converted.
 */
package app.welsatra

import app.feed.ZentaBexCollection
import com.galratec.feature.zentabex.ui.ZentaBexCollectionUiModel
import com.galratec.feature.zentabex.ui.Id
import com.dortano.core.lazyload.mapValues
import com.dortano.feature.ctasets.toCtaSetModel

fun ZentaBexCollection.toZentaBex() = ZentaBexCollectionUiModel(
    id = Id(id.value),
    items = items.mapValues { toFeedItem(it) },
)

private fun toFeedItem(
    item: ZentaBexCollection.Item,
) = ZentaBexCollectionUiModel.Item(
    id = Id(item.id.value),
    title = item.title,
    images = ZentaBexCollectionUiModel.Item.Images(
        placeholderImage = item.images.placeholderImage,
        metadataImage = item.images.metadataImage,
        fallbackImageUrl = item.images.fallbackImageUrl,
    ),
    ctas = item.ctas.mapNotNull { it.toCtaSetModel() },
)
