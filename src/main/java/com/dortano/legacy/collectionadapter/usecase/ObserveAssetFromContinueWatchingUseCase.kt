/*
 * Declares a flow use case that streams continue-watching state for an asset and wraps each
 * emission in a Result whose failure type is Throwable. The sealed state has three cases: nothing
 * to continue, an episode to resume, or a programme to resume.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import core.usecase.FlowUseCaseWithParams
import common.result.Result
import pdp.series.Episode

interface ObserveAssetFromContinueWatchingUseCase :
    FlowUseCaseWithParams<
        Result<ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState, Throwable>,
        ObserveAssetFromContinueWatchingUseCase.Params,
        > {
    /**
     * Each subclass overrides bookmarksSynced and passes it up, so callers can read it without
     * matching on the case.
     */
    sealed class ContinueWatchingState(open val bookmarksSynced: Boolean) {
        data class NonContinueWatching(
            override val bookmarksSynced: Boolean
        ) : ContinueWatchingState(bookmarksSynced)

        data class ContinueWatchingEpisode(
            val asset: CollectionAssetUiModel,
            val episode: Episode,
            override val bookmarksSynced: Boolean
        ) : ContinueWatchingState(bookmarksSynced)

        data class ContinueWatchingProgramme(
            val asset: CollectionAssetUiModel,
            override val bookmarksSynced: Boolean
        ) : ContinueWatchingState(bookmarksSynced)
    }

    data class Params(
        val providerSeriesId: String?,
        val id: String,
        val isTvSeries: Boolean
    )
}
