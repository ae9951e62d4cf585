package com.galratec.feature.dorvenia.ui

import com.dortano.core.lazyload.LazyItemList
import kotlinx.coroutines.flow.Flow

/**
 * Contract for sources that can supply Mini-PDP tile data.
 *
 * Implementations of this interface fetch Mini-PDP tile models either as a
 * single model or as a stream for a rail.
 */
public interface DorveNiaTileSource {

    /**
     * Fetches a single Mini-PDP tile model for the given [tileId].
     *
     * @param tileId The identifier of the tile to fetch.
     * @param isCtaSetRenderHintReportEnabled Whether the CTA set render hint report is enabled.
     * @return The [DorveNiaUiModel] for the requested tile.
     */
    public suspend fun getTile(
        tileId: String,
        isCtaSetRenderHintReportEnabled: Boolean,
    ): DorveNiaUiModel

    /**
     * Observes the Mini-PDP rail for the given [railId] within the specified [pageId].
     *
     * @param railId The identifier of the rail to observe.
     * @param pageId The identifier of the page containing the rail.
     * @param isCtaSetRenderHintReportEnabled Whether the CTA set render hint report is enabled.
     * @return A [Flow] emitting [LazyItemList] of [DorveNiaUiModel].
     */
    public suspend fun observeRail(
        railId: String,
        pageId: String,
        isCtaSetRenderHintReportEnabled: Boolean,
    ): Flow<LazyItemList<DorveNiaUiModel>>
}
