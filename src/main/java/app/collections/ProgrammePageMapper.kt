/*
 * Builds page collections data for a programme, with no episodes. The more-like-this section comes
 * from its recommendations and the extras section from its collection rails, each through an
 * injected mapper.
 */
package app.collections

import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2
import pdp.series.CollectionRail
import pdp.series.Programme
import pdp.series.Recommendation

/**
 * Mapper class to map [pdp.series.Programme] object to [CollectionsData]
 */
class ProgrammePageMapper(
    private val recommendationsMapper: Converter2<List<Recommendation>, CollectionsData.CollectionSection.MoreLikeThisSection>,
    private val collectionItemMapper: Converter2<CollectionRail, List<CollectionsData.CollectionSection.SectionItem>>,
) : Converter2<Programme, CollectionsData> {

    override fun convert(value: Programme): CollectionsData {
        // This stays null only when recommendations is null; an empty list still yields a section.
        val moreLikeThisItems = value.recommendations?.let { recommendationsMapper.convert(it) }

        // Extras is present even when collections is null, holding an empty item list.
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
