/*
 * Converts a domain vertical collection and its items into the vertical video UI model. String ids
 * are wrapped into Id values, and the collection's type becomes a UI collection type. Each item's
 * title, synopsis and three image URLs are copied, and its call-to-action sets are converted.
 */
package app.ui.mapper

import collection3.LiveCollectionType
import collection3.NoneCollectionType
import collection3.ReplayCollectionType
import collection3.VerticalCollection
import com.dortano.core.lazyload.mapValues
import com.dortano.feature.ctasets.toCtaSetModel
import com.dortano.feature.verticalvideo.ui.shared.Id
import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel

fun VerticalCollection.toUiModel(): VerticalCollectionUiModel = VerticalCollectionUiModel(
    id = id.toUiModel(),
    atomId = atomId.toUiModel(),
    railId = railId?.toUiModel(),
    title = title,
    collectionType = when (type) {
        // The when has no else branch, so it compiles only while these four cases cover every
        // collection type; a new type needs its own branch here.
        VerticalCollection.CollectionType.DefaultCollectionType -> VerticalCollectionUiModel.CollectionType.Default
        is LiveCollectionType -> VerticalCollectionUiModel.CollectionType.PlaybackMode.Live
        is ReplayCollectionType -> VerticalCollectionUiModel.CollectionType.PlaybackMode.Replay
        is NoneCollectionType -> VerticalCollectionUiModel.CollectionType.PlaybackMode.None
    },
    lastAddedTime = lastAddedTime,
    items = items.mapValues(VerticalCollection.CollectionItem::toUiItem),
)

private fun VerticalCollection.CollectionItem.toUiItem(): VerticalCollectionUiModel.Item =
    VerticalCollectionUiModel.Item(
        id = id.toUiModel(),
        title = title,
        synopsis = synopsis,
        images = VerticalCollectionUiModel.Item.Images(
            organic16x9ImageUrl = images.organic16x9ImageUrl,
            multimedia16x9ImageUrl = images.multimedia16x9ImageUrl,
            organic9x16ImageUrl = images.organic9x16ImageUrl,
        ),
        ctas = ctas.mapNotNull {
            // Any call-to-action whose conversion returns null is dropped from the item.
            it.toCtaSetModel()
        },
    )

/**
 * Wraps the string unchanged.
 */
fun String.toUiModel(): Id = Id(this)
