/*
 * Builds page collections data for a linear channel event. Recommendations become a more-like-this
 * section through one mapper, rails become an extras section through the other, and episodes stay
 * null.
 */
package app.collections

import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2
import pdp.series.CollectionRail
import pdp.series.LinearChannelEvent
import pdp.series.Recommendation

/**
 * Mapper class to map [pdp.series.LinearChannelEvent] object to [CollectionsData]
 */
class ContainerPageMapper(
    private val recommendationsMapper: Converter2<List<Recommendation>, CollectionsData.CollectionSection.MoreLikeThisSection>,
    private val collectionItemMapper: Converter2<CollectionRail, List<CollectionsData.CollectionSection.SectionItem>>,
) : Converter2<LinearChannelEvent, CollectionsData> {

    override fun convert(value: LinearChannelEvent): CollectionsData {
        // Null recommendations skip the mapper and leave this null, while an empty list is still
        // mapped.
        val moreLikeThisItems = value.recommendations?.let { recommendationsMapper.convert(it) }

        // Always built, so a null collections list gives extras with no items.
        val extras = CollectionsData.CollectionSection.ExtrasSection(
            items = value.collections.mapAll(collectionItemMapper),
            title = value.collectionsTitle,
            type = value.collectionsType,
        )

        return CollectionsData(
            episodes = null,
            moreLikeThisItems = moreLikeThisItems,
            extras = extras,
        )
    }
}
