/*
 * Declares a flow of a possibly null series, keyed by provider series id.
 */
package com.dortano.legacy.collectionadapter.usecase

import kotlinx.coroutines.flow.Flow
import pdp.series.Series

public interface SeriesFreeEpisodesProvider {
    public fun getSeriesFreeEpisodes(
        providerSeriesId: String,
    ): Flow<Series?>
}
