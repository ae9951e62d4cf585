/*
 * Defines how search results and an optional render hint become a stream of tile UI model lists.
 */
package com.dortano.feature.search.ui.mappers

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog2.Catalogued
import app.catalog2.RenderHint
import kotlinx.coroutines.flow.Flow
import app.tiles3.TileUiModel

@Instrumented
public interface SearchResultsMapper {

    public fun mapTiles(tiles: List<Catalogued>, renderHint: RenderHint?): Flow<List<TileUiModel>>
}
