/*
 * Concatenates the section items of every rail in rail order, and treats a null rail list as
 * empty.
 */
package app.collections

import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2
import pdp.series.CollectionRail

fun List<CollectionRail>?.mapAll(mapper: Converter2<CollectionRail, List<CollectionsData.CollectionSection.SectionItem>>): List<CollectionsData.CollectionSection.SectionItem> {
    return if (this != null) {
        val items = mutableListOf<CollectionsData.CollectionSection.SectionItem>()
        for (item in this) {
            // A rail whose mapper returns no items adds nothing here.
            items.addAll(mapper.convert(item))
        }
        items
    } else {
        emptyList()
    }
}
