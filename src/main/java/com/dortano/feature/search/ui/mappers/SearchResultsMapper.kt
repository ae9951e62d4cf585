package com.dortano.feature.search.ui.mappers

import com.newrelic.agent.android.instrumentation.Instrumented
import content.ContentRenderHint
import content.ContentTile
import kotlinx.coroutines.flow.Flow
import app.tiles3.TileUiModel

@Instrumented
public interface SearchResultsMapper {

    /**
     * The result is a Flow, so the mapped tiles may be emitted more than once per call.
     */
    public fun mapTiles(tiles: List<ContentTile>, renderHint: ContentRenderHint): Flow<List<TileUiModel>>
}
