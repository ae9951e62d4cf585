/*
 * Handles a pull-to-refresh for one page, where a cooldown check either rejects the request or
 * lets it proceed. When it proceeds, the page's cached copy is looked up and reloaded. Only a
 * reload that yields a value leads to page eviction, a page fetch, a page clear with a My Stuff
 * refresh and, behind a feature flag, a view-history reset, run in that order.
 */
package com.dortano.feature.browse.usecase

import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase
import com.dortano.feature.browse.CooldownChecker
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.repository.PageRepository
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.firstOrNull
import app.catalog.model.ContentItem
import common.result.Result

class PullToRefreshPageImpl(
    private val repository: PageRepository,
    private val refreshPage: PageLoader,
    private val getCachedPage: GetTileUseCase2,
    private val getFreshMyStuff: GetFreshMyStuffUseCase,
    private val pullToRefreshCooldownHandler: CooldownChecker,
    private val invalidateViewHistoryUseCase: ResetViewHistoryUseCase,
    private val featureFlags: FeatureFlags,
) : RefreshRailUseCase {

    /**
     * Returns InCooldown without touching anything when the checker reports a cooldown for this
     * id. Otherwise it always returns Performed, even when no cached page exists or the reload
     * gives no value and no invalidation runs.
     */
    override suspend operator fun invoke(id: String): CooldownState =
        if (pullToRefreshCooldownHandler.isInCooldown(id = id)) {
            CooldownState.InCooldown
        } else {
            updatePage(id)
                ?.getOrNull()?.let {
                    evictPageFromRepository(id)
                    refreshPageInRepository(id)
                    invalidateMyStuff(id)

                    // The view-history reset comes last and happens only after a successful
                    // reload; with the flag off it is skipped.
                    if (featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) {
                        invalidateViewHistoryUseCase.execute()
                    }
                }

            CooldownState.Performed
        }

    private suspend fun invalidateMyStuff(pageId: String) {
        // Clears the same page id that was just evicted and fetched, before waiting for the first
        // My Stuff emission.
        repository.clearPage(pageId)
        // The first result of the fresh fetch is awaited (as the collection's refresh does), so My
        // Stuff is fetched before the page reports Performed; the store's stream never completes.
        getFreshMyStuff().firstOrNull()
    }

    private suspend fun evictPageFromRepository(pageId: String) {
        repository.evictPage(pageId)
    }

    private suspend fun refreshPageInRepository(pageId: String) {
        repository.fetchPage(pageId)
    }

    // Reloads the page only when a cached copy is available; otherwise yields null.
    private suspend fun updatePage(pageId: String) =
        when (val cachedPage = getCachedPage(GetTileUseCase2.Params(ContentItem.Id(pageId)))) {
            is Result.Success -> refreshPage(cachedPage.value)
            else -> null
        }
}
