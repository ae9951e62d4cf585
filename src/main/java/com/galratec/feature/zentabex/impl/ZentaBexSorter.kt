/*
 * Puts items whose keys have no stored seen mark ahead of seen ones, then may spread a leading
 * window of the unseen items using batch and gap settings from a config source. processAndSort
 * drives the flow: partition by seen state, fetch the config, then split into the spread window,
 * the remaining unseen items and the seen items. Seen ids load once per instance.
 */
package com.galratec.feature.zentabex.impl

import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.emptyItemList
import config.AppConfig
import app.feed.ConfigSource
import app.feed.SeenMarkSource
import kotlinx.coroutines.runBlocking

class ZentaBexSorter(
    private val sortConfigProvider: ConfigSource,
    private val getAllZentaBexSeenMarks: SeenMarkSource,
) {
    /**
     * Loaded on first access inside processAndSort; runBlocking blocks that caller's thread, and
     * SYNCHRONIZED makes concurrent first callers share one load.
     */
    private val seenItemIds by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { loadSeenItemIds() }

    private val initialPositions = mutableMapOf<String, Int>()
    private val reorderedPositions = mutableMapOf<String, Int>()
    private val originalPositions = mutableMapOf<String, Int>()

    private fun <T> reorderGroups(
        items: List<LazyItem<T>>,
        unseenCount: Int,
        sortConfig: AppConfig.PersonaResponse.ProfilePersona,
    ): List<LazyItem<T>> {
        // An invalid config returns the list unchanged, keeping the unseen-first order.
        if (!isSortConfigValid(sortConfig)) return items
        val groups = splitGroups(items, unseenCount, sortConfig)
        return groups.groupA + groups.groupB + groups.groupC
    }

    // Target index for the item at [index]: batches of [batchSize], where the gap grows by [gapIncrement] per batch.
    private fun computePosition(
        index: Int,
        gapIncrement: Int,
        batchSize: Int,
        initialGap: Int,
    ): Int {
        if (batchSize <= 0) return index
        val batch = index / batchSize
        val offsetInBatch = index % batchSize
        // Sum of gap increments over earlier batches. With initialGap 1, gapIncrement 1 and
        // batchSize 2, indices 0 to 5 map to 0, 1, 2, 4, 6, 9.
        val batchSum = gapIncrement * batch * (batch - 1) / 2
        return (initialGap * batch + batchSum) * batchSize + (initialGap + gapIncrement * batch) * offsetInBatch
    }

    private fun isSortConfigValid(sortConfig: AppConfig.PersonaResponse.ProfilePersona): Boolean =
        sortConfig.windowSize >= 0 &&
            sortConfig.batchSize > 0 &&
            sortConfig.gapIncrement >= 0 &&
            sortConfig.initialGap >= 0

    private data class Groups<T>(
        val groupA: List<LazyItem<T>>,
        val groupB: List<LazyItem<T>>,
        val groupC: List<LazyItem<T>>,
    )

    private fun <T> splitGroups(
        items: List<LazyItem<T>>,
        unseenCount: Int,
        sortConfig: AppConfig.PersonaResponse.ProfilePersona,
    ): Groups<T> {
        /**
         * This assumes the caller put every unseen item first, so the first unseenCount entries
         * are exactly the unseen ones.
         */
        val unseenItems = items.take(unseenCount)
        val seenItems = items.drop(unseenCount)
        val windowItems = unseenItems.take(sortConfig.windowSize)
        val remainingUnseen = unseenItems.drop(sortConfig.windowSize)

        return Groups(
            groupA = interleaveAtGaps(windowItems, sortConfig),
            groupB = remainingUnseen,
            groupC = seenItems,
        )
    }

    private fun <T> interleaveAtGaps(
        list: List<LazyItem<T>>,
        sortConfig: AppConfig.PersonaResponse.ProfilePersona,
    ): List<LazyItem<T>> {
        if (list.isEmpty()) return emptyItemList()

        val validPositions = mutableListOf<Int>()
        val listSize = list.size

        for (i in 0 until listSize) {
            if (validPositions.size >= listSize) break
            val newIndex = computePosition(
                i,
                sortConfig.gapIncrement,
                sortConfig.batchSize,
                sortConfig.initialGap,
            )
            // Targets past the end, or already taken, are dropped. With initialGap 0, every index
            // in the first batch maps to 0, so only one of them survives.
            if (newIndex >= listSize || newIndex in validPositions) continue
            validPositions.add(newIndex)
        }

        val reorderedItems = validPositions.mapNotNull { list.getOrNull(it) }
        val usedIndices = validPositions.toSet()
        // Items that were not picked follow in their original order. With five items and the
        // computePosition example, targets 0, 1, 2 and 4 are kept, giving items 0, 1, 2, 4, 3.
        val remainingItems = list.filterIndexed { index, _ -> index !in usedIndices }
        return reorderedItems + remainingItems
    }

    private fun loadSeenItemIds(): List<String> =
        runBlocking {
            getAllZentaBexSeenMarks.fetchSeenMarks().map { it.itemId }
        }

    /**
     * Each record method fills its map only while the map is empty, so it keeps the first call's
     * positions.
     */
    private fun <T> recordOriginalPositions(items: List<LazyItem<T>>) {
        if (originalPositions.isEmpty()) items.forEachIndexed { index, item -> originalPositions[item.key] = index }
    }

    private fun <T> recordInitialPositions(items: List<LazyItem<T>>) {
        if (initialPositions.isEmpty()) items.forEachIndexed { index, item -> initialPositions[item.key] = index }
    }

    private fun <T> recordReorderedPositions(items: List<LazyItem<T>>) {
        if (reorderedPositions.isEmpty()) items.forEachIndexed { index, item -> reorderedPositions[item.key] = index }
    }

    suspend fun <T> processAndSort(items: List<LazyItem<T>>): List<LazyItem<T>> {
        recordInitialPositions(items)

        // partition keeps the input order on both sides, so unseen-first ordering is stable.
        val (unseenItems, seenItems) =
            items.partition { it.key !in seenItemIds }

        var sorted = unseenItems + seenItems

        recordReorderedPositions(sorted)

        val sortConfig = sortConfigProvider.fetchConfig()
        if (sortConfig.enabled && unseenItems.isNotEmpty()) {
            sorted = reorderGroups(sorted, unseenItems.size, sortConfig)
        }

        // Taken after any reordering, unlike the two earlier snapshots.
        recordOriginalPositions(sorted)
        return sorted
    }
}
