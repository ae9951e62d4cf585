/*
 * Resolves a playback item for one DorveNiaSource. provide looks up the tile and, when a rail id
 * is set, the cached rail, then maps the content's first trailer together with the rail's first
 * sponsor offer and its tiles. Instances come from the assisted Factory, which supplies the source
 * while the other dependencies are injected.
 */
package com.galratec.feature.dorvenia.ui

import app.catalog.model.CollectionRail
import app.catalog.model.Programme
import app.catalog.model.Series
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import com.dortano.player.provider.PendingImpressionSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import model.mapping.OfferMapper
import mapping.mapOverrideItem
import app.playback.PlaybackItem
import app.playback.errors.PlaybackSourceException
import result.Result

@Instrumented
class DorveNiaPlaybackSourceProvider @AssistedInject constructor(
    @Assisted private val source: DorveNiaSource,
    private val dispatcherProvider: DispatcherProvider,
    private val getTileUseCase: GetTileUseCase,
    private val getCachedRailUseCase: RefreshTile,
) : PendingImpressionSource {

    override suspend fun provide(): Result<PlaybackItem, PlaybackSourceException> = withContext(dispatcherProvider.io()) {

        // Only the first emission of the tile flow is used; a null emission or a failed result
        // leaves content null.
        val content = getTileUseCase(GetTileUseCase.Params(source.tileId, null)).first()?.getOrNull()

        // Without a railId no rail is fetched, and a rail that is not a CollectionRail is also
        // treated as no container, so the tiles become empty.
        val container = source.railId?.let {
            getCachedRailUseCase(RefreshTile.Params(it, source.railKey, null))?.getOrNull()
        } as? CollectionRail
        val offer = OfferMapper.toOfferDetail(container?.sponsors?.firstOrNull())
        val containerTiles = container?.tiles ?: emptyList()

        // Only a trailer source whose content is a Series or a Programme can succeed; any other
        // case, or a null mapping, gives InvalidPlaybackSource.
        if (content is Series && source.isTrailer) {
            mapOverrideItem(content.trailers.firstOrNull(), offer, containerTiles)
        } else if (content is Programme && source.isTrailer) {
            mapOverrideItem(content.trailers.firstOrNull(), offer, containerTiles)
        } else {
            null
        }?.let {
            Result.Success(it)
        } ?: run {
            Result.Failure(PlaybackSourceException.InvalidPlaybackSource)
        }
    }

    @AssistedFactory
    @Instrumented
    fun interface Factory {
        fun create(source: DorveNiaSource): DorveNiaPlaybackSourceProvider
    }

}
