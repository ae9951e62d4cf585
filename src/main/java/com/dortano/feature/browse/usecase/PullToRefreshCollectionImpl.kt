/*
 * Runs a pull-to-refresh on a rail collection, gated by a cooldown checker. Outside cooldown it
 * loads the cached rail definition and refreshes its tiles. On success it refetches and clears
 * that rail, clears all rails and reloads My Stuff. It also resets view history when the feature
 * flag is on. Performed is returned whether or not the refresh succeeded.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase
import com.dortano.feature.browse.CooldownChecker
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.repository.RailRepository
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase
import common.result.Result
import kotlinx.coroutines.flow.first

class PullToRefreshCollectionImpl(
    private val repository: RailRepository,
    private val refreshRail: GetRailTilesUseCase,
    private val getCachedRail: RefreshTile,
    private val getFreshMyStuff: GetFreshMyStuffUseCase,
    private val pullToRefreshCooldownHandler: CooldownChecker,
    private val invalidateViewHistoryUseCase: ResetViewHistoryUseCase,
    private val featureFlags: FeatureFlags,
) : BrowseItemUseCase {

    override suspend fun execute(id: RailDefinition.ContentId): CooldownState {
        // Cooldown is checked by the raw id string before any repository work.
        if (pullToRefreshCooldownHandler.isInCooldown(id.value)) {
            return CooldownState.InCooldown
        }

        // A null result, from a failed cached-rail lookup, or a failed refresh skips all
        // invalidation.
        when (val railDefinitionResult = updateRailOnCollection(id)) {
            is Result.Success -> {
                val railDefinition = railDefinitionResult.value
                invalidateRailCache(id)
                evictRailCache(id)
                invalidateMyStuff()
                if (featureFlags.isEnabled(FeatureFlag2.ViewHistoryOverrides)) {
                    invalidateViewHistoryUseCase.execute()
                }
            }
            else -> Unit
        }
        return CooldownState.Performed
    }

    private suspend fun invalidateMyStuff() {
        repository.clearAllRails()
        // Collects only the first emission of the fresh My Stuff flow, so this waits for one
        // reload.
        getFreshMyStuff.invoke().first()
    }

    private suspend fun invalidateRailCache(railId: RailDefinition.ContentId) {
        repository.fetchRail(railId = railId.value)
    }

    private suspend fun evictRailCache(railId: RailDefinition.ContentId) {
        repository.clearRail(railId = railId.value)
    }

    private suspend fun updateRailOnCollection(railId: RailDefinition.ContentId): Result<RailDefinition, Throwable>? {
        // A non-success lookup returns null rather than the failure, so the caller handles both
        // the same way.
        when (val railDefinitionResult = getCachedRail.execute(RefreshTile.Params(railId, null))) {
            is Result.Success -> {
                val railDefinition = railDefinitionResult.value
                return refreshRail(railDefinition, null)
            }
            else -> return null
        }
    }
}
