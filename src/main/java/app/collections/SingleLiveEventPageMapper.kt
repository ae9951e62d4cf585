/*
 * Builds page collections data for a single live event, using only the programme the event holds.
 * Episodes are always null.
 */
package app.collections

import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2
import pdp.series.CollectionRail
import pdp.series.Recommendation
import pdp.series.SingleLiveEvent

/**
 * Mapper class to map [pdp.series.SingleLiveEvent] object to [CollectionsData]
 */
class SingleLiveEventPageMapper(
    private val recommendationsMapper: Converter2<List<Recommendation>, CollectionsData.CollectionSection.MoreLikeThisSection>,
    private val collectionItemMapper: Converter2<CollectionRail, List<CollectionsData.CollectionSection.SectionItem>>,
) : Converter2<SingleLiveEvent, CollectionsData> {

    override fun convert(value: SingleLiveEvent): CollectionsData {
        val programme = value.programme
        // With no programme, both moreLikeThisItems and extras come out null, whereas the
        // programme mapper always builds extras.
        val moreLikeThisItems = programme?.recommendations?.let { recommendationsMapper.convert(it) }

        // A programme with null recommendations still gets an extras section here, built from its
        // own collections.
        val extras = programme?.let {
            CollectionsData.CollectionSection.ExtrasSection(
                items = it.collections.mapAll(collectionItemMapper),
                title = it.collectionsTitle,
                type = it.collectionsType,
            )
        }

        return CollectionsData(
            episodes = null,
            moreLikeThisItems = moreLikeThisItems,
            extras = extras,
        )
    }
}
