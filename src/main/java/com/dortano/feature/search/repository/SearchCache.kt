package com.dortano.feature.search.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import search.SearchAssetsInput
import search.SearchState.SearchStateWithResults

/**
 * A map of all results from searchAssets(), so when an asset changes we can emit the update for any current result sets
 */
internal class SearchCache(
    private val scope: CoroutineScope
) {
    companion object {}

    private val entries: MutableMap<SearchAssetsInput, Entry> = mutableMapOf()

    fun flowFor(input: SearchAssetsInput): Flow<SearchStateWithResults?> {
        // An entry is created on first request and removed once its shared flow completes, so a
        // later call for the same input builds a fresh entry.
        return entries.getOrPut(input) {
            Entry(scope) {
                entries.remove(input)
            }
        }.flow
    }

    suspend fun put(input: SearchAssetsInput, data: SearchStateWithResults) {
        // Does nothing when no entry exists for this input, so updates only reach result sets
        // someone has asked for.
        entries[input]?.channel?.send(data)
    }

    private class Entry(
        scope: CoroutineScope,
        private val onCompletion: () -> Unit
    ) {
        /**
         * Conflated, so send never suspends and only the latest result waits for a collector.
         */
        val channel = Channel<SearchStateWithResults>(Channel.CONFLATED)

        // The shared upstream starts with null before any sent result
        val flow = channel.receiveAsFlow().onStart<SearchStateWithResults?> {
            emit(null)
        }.onCompletion {
            // Removes this entry from the map once the shared upstream ends, which WhileSubscribed
            // allows one second after the last subscriber leaves.
            onCompletion()
        }.shareIn(scope, SharingStarted.WhileSubscribed(1000, 0), replay = 1)
    }
}
