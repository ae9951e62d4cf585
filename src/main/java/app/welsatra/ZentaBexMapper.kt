package app.welsatra

import app.feed.ZentaBexCollection
import com.galratec.feature.zentabex.ui.ZentaBexCollectionUiModel
import com.galratec.feature.zentabex.ui.createId
import com.dortano.core.lazyload.mapValues
import com.dortano.feature.ctasets.toCtaSetModel

/**
 * Items go through mapValues, so each feed entry is converted with toFeedItem and ids pass through
 * createId.
 */
fun ZentaBexCollection.toZentaBex() = ZentaBexCollectionUiModel(
    id = id.createId(),
    feedItems = items.mapValues { toFeedItem(it) },
)

private fun toFeedItem(
    item: ZentaBexCollection.FeedItem,
) = ZentaBexCollectionUiModel.CollectionItem(
    id = item.id.createId(),
    title = item.title,
    images = ZentaBexCollectionUiModel.CollectionItem.Images(
        placeholderImage = item.images.placeholderImage,
        metadataImage = item.images.metadataImage,
        fallbackImageUrl = item.images.fallbackImageUrl,
    ),
    ctaSets = item.ctas.mapNotNull { it.toCtaSetModel() },
)
