/*
 * Describes one feed collection as immutable data: two ids and a LazyItemList of items, each
 * holding an id, a title, three image strings and a list of calls to action.
 */
package app.feed

import com.dortano.core.lazyload.LazyItemList
import app.cta.CallToAction

data class ZentaBexCollection(
    val id: Id,
    val atomId: Id,
    val items: LazyItemList<Item>
) {

    data class Item(
        val id: Id,
        val title: String,
        val images: Images,
        val ctas: List<CallToAction>
    ) {

        data class Images(
            val placeholderImage: String,
            val metadataImage: String,
            val fallbackImageUrl: String
        )
    }
}
