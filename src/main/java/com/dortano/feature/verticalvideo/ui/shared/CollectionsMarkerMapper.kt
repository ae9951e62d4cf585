/*
 * Turns a collections load result into the collection list plus a map from section id to the clip
 * index each section should start at. On success it picks a start index per item: a one-time
 * deeplink clip index, or else the first clip not yet marked seen. On failure it logs, navigates
 * back and returns null.
 */
package com.dortano.feature.verticalvideo.ui.shared

import app.catalog.model.VerticalVideoSeenMark
import collection3.VerticalCollection
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import kotlin.jvm.internal.Ref
import logging.Log2
import mapper.toUiString
import common.result.Result
import app.report.ErrorReport

@Instrumented
class CollectionsMarkerMapper(
    private val viewModel: VerticalVideoViewModel,
    private val deeplinkClipIndex: Ref.ObjectRef<Int?>
) {

    fun map(
        result: Result<LazyItemList<VerticalCollection>, Throwable>,
        markers: List<VerticalVideoSeenMark>
    ): Pair<LazyItemList<VerticalCollection>, Map<Id, Int>>? {
        when (result) {
            is Result.Success -> {
                val collectionsItemList = result.value
                    ?: return null
                // If two items share a section id, the later item's entry overwrites the earlier
                // one.
                val sectionAndStartIndexMap = buildMap<Id, Int> {
                    collectionsItemList.forEachIndexed { index, item ->
                        // The deeplinked clip index is used once, for the current collection only
                        val clipStartIndex = if (
                            deeplinkClipIndex.element != null &&
                            viewModel.currentVerticalVideoItemHolder.currentCollectionItemIndex == index
                        ) {
                            deeplinkClipIndex.element
                                .also { deeplinkClipIndex.element = null }
                        } else {
                            null
                        }
                        // Items that are not yet loaded are keyed by item.key and start at 0,
                        // unless the deeplink index applies.
                        val (sectionId, collectionStartIndex) = when (item) {
                            is LazyItem.LoadedItem -> {
                                val collection = item.value
                                // Example: with clip keys a, b, c and seen tiles a and b, the
                                // index is 2. If all three are seen, indexOfFirst returns -1 and
                                // coerceAtLeast turns it into 0.
                                Id(collection.id.toUiString()) to (
                                    clipStartIndex ?: markers
                                        .filter { it.playlistId == collection.atomId }
                                        .map { it.tileId }
                                        .let { tileIds ->
                                            // Start from the first clip not yet marked as seen
                                            collection.items
                                                .map { it.key }
                                                .indexOfFirst { !tileIds.contains(it) }
                                                .coerceAtLeast(0)
                                        }
                                    )
                            }

                            else -> Id(item.key) to (clipStartIndex ?: 0)
                        }
                        put(sectionId, collectionStartIndex)
                    }
                }
                return collectionsItemList to sectionAndStartIndexMap
            }

            is Result.Failure -> {
                // A failed load ends the screen: the error is logged, Back is posted, and the
                // fall-through returns null so callers apply no state.
                Log2.error(ErrorReport(), result.error) { collectionsLoadErrorMessage() }
                viewModel.postEffect(VerticalVideoNavigation.Back)
            }
        }
        return null
    }

    private fun collectionsLoadErrorMessage(): String {
        return "VerticalVideo failed to load collections"
    }
}
