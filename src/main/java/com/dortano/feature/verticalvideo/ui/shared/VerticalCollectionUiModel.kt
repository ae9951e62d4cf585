/*
 * Immutable UI model of one collection: Ids, title, type, last-added time and a LazyItemList of
 * items, each carrying images and CTA sets. CollectionType splits a playback mode from Default.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.dortano.core.lazyload.LazyItemList
import collections.cta.CollectionsCtaSetUiModel
import java.time.Instant

data class VerticalCollectionUiModel(
    val id: Id,
    val atomId: Id,
    val railId: Id?,
    val title: String,
    val type: CollectionType,
    val lastAddedTime: Instant,
    val items: LazyItemList<Item>,
) {
    sealed interface CollectionType {
        /**
         * PlaybackMode is itself a CollectionType, so a when can match the whole mode group or
         * Live, Replay and None one by one.
         */
        sealed interface PlaybackMode : CollectionType {
            data object Live : PlaybackMode
            data object Replay : PlaybackMode
            data object None : PlaybackMode
        }

        data object Default : CollectionType
    }

    data class Item(
        val id: Id,
        val title: String,
        val synopsis: String?,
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
