/*
 * Produces a series' free episodes annotated with playback bookmarks, as a stream that updates
 * whenever the series or any bookmark changes. The fresh series asset passes through SeriesFlow,
 * which narrows a successful result to a Series, and then through EpisodesFlow, which extracts its
 * free episodes. Each new episode list switches to a combined stream of per-episode bookmark
 * durations, and FreeEpisodesFlow annotates the list with every resulting bookmark map. Each
 * private flow class is cold and does its work only when collected.
 */
package com.dortano.feature.collections.usecase

import app.channel.events.ActionError
import app.channel.events.AssetId
import bookmarks.Bookmark2 as Bookmark
import app.catalog2.Episode
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Series
import com.galratec.core.asset.usecase.GetFreshAsset
import com.dortano.feature.bookmarks.usecase.GetBookmarkUseCase
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import mapper.annotate
import result.Result
import app.asset.AssetSelector

internal class GetSeriesFreeEpisodesUseCaseImpl(
    private val getFreshAsset: GetFreshAsset,
    private val getBookmarkUseCase: GetBookmarkUseCase,
) : SeriesEpisodesUseCase {

    @Suppress("SpreadOperator")
    private fun getBookmarks(episodesProviderVariantIds: List<String>): Flow<Bookmark> {
        // Builds one bookmark stream per provider variant id and combines them. The leading empty
        // Bookmark lets episodes appear unannotated before every stream has emitted, because
        // combine waits for a first value from each input. With no ids, combine emits nothing, so
        // only that empty map is sent.
        return BookmarksCombinedFlow(
            *episodesProviderVariantIds
                .map { providerVariantId ->
                    BookmarkDurationFlow(
                        flow = getBookmarkUseCase(GetBookmarkUseCase.Params(providerVariantId, false)).distinctUntilChanged(),
                        providerVariantId = providerVariantId,
                    )
                }
                .toTypedArray(),
        ).onStart { emit(Bookmark(emptyMap())) }
    }

    override fun getEpisodes(providerSeriesId: AssetId.ChannelAssetId): Flow<List<Episode>> {
        val episodesFlow = EpisodesFlow(
            SeriesFlow(
                getFreshAsset.execute(
                    AssetSelector.SeriesAsset(
                        id = providerSeriesId,
                        additionalContent = AssetSelector.SeriesAsset.SeriesAdditionalContent.FreeEpisodesAdditionalContent,
                    ),
                ),
            ),
        )
        // flatMapLatest cancels the bookmark subscriptions of the previous episode list when the
        // series emits a new one.
        return episodesFlow.flatMapLatest { episodes ->
            val episodesProviderVariantIds = episodes.map { it.providerVariantId }
            FreeEpisodesFlow(
                bookmarkFlow = getBookmarks(episodesProviderVariantIds),
                episodes = episodes,
            )
        }
    }

    /**
     * Episodes whose latest duration is null are left out of the map, so for a→5s and b→null the
     * map holds only a.
     */
    private class BookmarksCombinedFlow(
        @Suppress("SpreadOperator")
        private vararg val flows: Flow<Pair<String, Duration?>>,
    ) : Flow<Bookmark> {
        override suspend fun collect(collector: FlowCollector<Bookmark>) {
            // Builds the bookmark map from the latest duration of every episode
            combine(*flows) { bookmarks -> Bookmark(bookmarks.mapNotNull { (id, d) -> d?.let { id to it } }.toMap()) }
                .collect(collector)
        }
    }

    /**
     * Pairs each duration with its id, so the combined array still shows which episode each value
     * belongs to.
     */
    private class BookmarkDurationFlow(
        private val flow: Flow<Duration?>,
        private val providerVariantId: String,
    ) : Flow<Pair<String, Duration?>> {
        override suspend fun collect(collector: FlowCollector<Pair<String, Duration?>>) {
            flow
                .map { providerVariantId to it }
                .collect(collector)
        }
    }

    private class SeriesFlow(
        private val flow: Flow<Result<LinkedEpisodesMarker, ActionError>>,
    ) : Flow<Series?> {
        /**
         * A failure, or a success value that is not a Series, becomes null rather than ending the
         * stream.
         */
        override suspend fun collect(collector: FlowCollector<Series?>) {
            flow
                .map { result ->
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> null
                    } as? Series
                }
                .collect(collector)
        }
    }

    private class EpisodesFlow(
        private val flow: Flow<Series?>,
    ) : Flow<List<Episode>> {
        override suspend fun collect(collector: FlowCollector<List<Episode>>) {
            // A null series yields an empty list.
            flow
                .map { it?.freeEpisodes ?: emptyList() }
                .collect(collector)
        }
    }

    private class FreeEpisodesFlow(
        private val bookmarkFlow: Flow<Bookmark>,
        private val episodes: List<Episode>,
    ) : Flow<List<Episode>> {
        /**
         * Re-annotates the same episode list each time the bookmark map changes.
         */
        override suspend fun collect(collector: FlowCollector<List<Episode>>) {
            bookmarkFlow
                .map { bookmark -> episodes.annotate(bookmark) }
                .collect(collector)
        }
    }
}
