/*
 * Reacts to finished playback by first recording a view-history-update refresh policy event. It
 * then resets view history when the ViewHistoryOverrides flag is on, or prefetches tiles for the
 * variant and its series when the flag is off. The constructor stores each dependency in a private
 * read-only field.
 */
package com.dortano.feature.browse.events

import app.catalog.model.RefreshPolicy
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RefreshPolicyRepository
import com.dortano.feature.browse.repository.TileRepository

@Instrumented
public class ViewHistoryUpdateHandlerImpl: ViewHistoryUpdateHandler {
    private val refreshPolicyRepository: RefreshPolicyRepository
    private val tileRepository: TileRepository
    private val invalidateViewHistoryUseCase: ResetViewHistoryUseCase
    private val featureFlags: FeatureFlags
    public constructor(refreshPolicyRepository: RefreshPolicyRepository, tileRepository: TileRepository, invalidateViewHistoryUseCase: ResetViewHistoryUseCase, featureFlags: FeatureFlags) {
        this.refreshPolicyRepository = refreshPolicyRepository
        this.tileRepository = tileRepository
        this.invalidateViewHistoryUseCase = invalidateViewHistoryUseCase
        this.featureFlags = featureFlags
    }


    /**
     * The event is recorded before either branch runs. If recordRefreshPolicyEvent throws, neither
     * the reset nor the prefetch happens.
     */
    override suspend fun onPlaybackFinished(providerVariantId: String, providerSeriesId: String) {
        refreshPolicyRepository.recordRefreshPolicyEvent(
            refreshPolicyEventName = RefreshPolicy.RefreshEvent.ViewHistoryUpdate.value
        )
        // Exactly one branch runs. With the flag on, tiles are never prefetched; with it off, the
        // reset use case is never called.
        if (featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) {
            invalidateViewHistoryUseCase.execute()
        } else {
            // Pre-fetch tiles after playback has finished for the variant and its series
            tileRepository.prefetchVariant(
                providerVariantId = providerVariantId
            )
            // Series prefetch starts only after the variant prefetch returns, because the
            // suspending calls run in turn.
            tileRepository.prefetchSeries(
                providerSeriesId = providerSeriesId
            )
        }
    }
}
