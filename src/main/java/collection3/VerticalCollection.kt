/*
 * Models a titled collection with three identifiers, a type, a last-added time and a lazily loaded
 * item list. Each item carries optional synopsis text, three image strings and calls to action.
 * The type is a sealed interface: its default variant is nested here, and the other variants are
 * data objects in the same package.
 */
package collection3

import com.dortano.core.lazyload.LazyItemList
import java.time.Instant
import app.cta.CallToAction

data class VerticalCollection(
    val id: CollectionId,
    val atomId: CollectionId,
    val railId: CollectionId?,
    val title: String,
    val type: CollectionType,
    val lastAddedTime: Instant,
    val items: LazyItemList<CollectionItem>,
) {
    sealed interface CollectionType {
        data object DefaultCollectionType : CollectionType {
            override fun toString(): String = "Default"
        }
    }

    data class CollectionItem(
        val id: CollectionId,
        val title: String,
        val synopsis: String?,
        val images: CollectionImages,
        val ctas: List<CallToAction>,
    ) {
        /**
         * Prints as Item(...) instead of the nested class name.
         */
        override fun toString(): String =
            "Item(id=$id, title=$title, synopsis=$synopsis, images=$images, ctas=$ctas)"

        data class CollectionImages(
            val placeholderImage: String,
            val metadataImage: String,
            val fallbackImageUrl: String,
        ) {
            override fun toString(): String =
                "Images(placeholderImage=$placeholderImage, metadataImage=$metadataImage, fallbackImageUrl=$fallbackImageUrl)"
        }
    }
}
