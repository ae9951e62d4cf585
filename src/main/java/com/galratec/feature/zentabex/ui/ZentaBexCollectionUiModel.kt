/*
 * Immutable display model for a collection: an id plus a lazily loaded item list, where each item
 * holds a title, three image strings and its CTA sets.
 */
package com.galratec.feature.zentabex.ui

import collections.cta.CollectionsCtaSetUiModel
import com.dortano.core.lazyload.LazyItemList

data class ZentaBexCollectionUiModel(
    val id: Id,
    val items: LazyItemList<Item>,
) {
    data class Item(
        val id: Id,
        val title: String,
        val images: Images,
        val ctas: List<CollectionsCtaSetUiModel>,
    ) {
        data class Images(
            val placeholderImage: String,
            val metadataImage: String,
            val fallbackImageUrl: String,
        )
    }
}
