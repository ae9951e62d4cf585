/*
 * Checks PullToRefreshPageImpl against fakes that each append a label to one calls list, so each
 * assertion reads which collaborators ran and in what order. Every pullToRefresh() builds a new
 * use case with its own TimedCooldownChecker, so cooldown holds per instance: a second refresh of
 * one instance is refused, while a freshly built one performs again.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.CatalogueItemType
import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.RefreshPolicy
import app.catalog2.AssetListResponse
import app.features.FeatureFlag
import app.features.FeatureFlag2
import app.features.FeatureFlags
import appconfig.AppConfig
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.RefreshPageInput
import com.dortano.feature.browse.TimedCooldownChecker
import com.dortano.feature.browse.repository.PageRepository
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase
import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase
import common.result.Result
import configs.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mobilenativefoundation.store.store5.StoreReadRequest

/** Pull-to-refresh of a page: once per cooldown, and the repository is refreshed only after a successful reload. */
class PullToRefreshPageImplTest {

    /**
     * JUnit builds a new test instance per test method, so this starts empty in each test; within
     * a test it is shared by every use case built there, hence the clear() before the second call.
     */
    private val calls = mutableListOf<String>()
    private val page = Group(
        ContentItem.Id("home"), ContentItem.AtomId("atom"), ContentItem.Metadata(RefreshPolicy(emptyList(), null, null), null, null, null),
        CatalogueItemType.Collection, null, null, null, emptyList(), null, false,
    )

    /**
     * Only evict, fetch and clear record anything; every other member throws IllegalStateException
     * through error() if reached.
     */
    private val repository = object : PageRepository {
        override suspend fun evictPage(pageId: String) { calls += "evict $pageId" }
        override suspend fun fetchPage(pageId: String) { calls += "fetch $pageId" }
        override suspend fun clearPage(pageId: String) { calls += "clear $pageId" }
        override fun observePageRail(pageId: String, railId: String) = error("not used")
        override fun observePage(request: StoreReadRequest<GetPageInput>) = error("not used")
        override suspend fun refreshPage(request: StoreReadRequest<RefreshPageInput>) = error("not used")
        override suspend fun clearPageCache() = error("not used")
        override suspend fun clearAllPages() = error("not used")
        override suspend fun clearStalePages() = error("not used")
        override fun observeTile(tileId: String, railId: String, pageId: String) = error("not used")
        override fun observeRail(railId: String, pageId: String) = error("not used")
    }

    /**
     * The defaults are the success path: both lookups return the same page and the view-history
     * flag is on. The default AppConfig gives a cooldown that outlasts the calls of one test.
     */
    private fun pullToRefresh(
        cached: Result<ContentItem, Throwable> = Result.Success(page),
        reloaded: Result<ContentItem, Throwable> = Result.Success(page),
        viewHistoryOverrides: Boolean = true,
    ) = PullToRefreshPageImpl(
        repository = repository,
        refreshPage = PageLoader { calls += "reload ${it.id.value}"; reloaded },
        getCachedPage = object : GetTileUseCase2 {
            override suspend fun invoke(params: GetTileUseCase2.Params) = cached
        },
        getFreshMyStuff = object : GetFreshMyStuffUseCase {
            // The flow is cold and emits nothing, so "my stuff" is logged only if the use case
            // collects it, not merely when it calls invoke().
            override fun invoke(): Flow<Result<AssetListResponse, Throwable>> = flow { calls += "my stuff" }
        },
        pullToRefreshCooldownHandler = TimedCooldownChecker(object : Configs { override fun get() = AppConfig() }),
        invalidateViewHistoryUseCase = object : ResetViewHistoryUseCase {
            override suspend fun execute() { calls += "view history" }
        },
        featureFlags = object : FeatureFlags {
            // True only for ViewHistoryOverrides while viewHistoryOverrides is set; every other
            // flag reads as off.
            override fun isEnabled(feature: FeatureFlag2) = viewHistoryOverrides && feature == FeatureFlag.ViewHistoryOverrides
            override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) = error("not used")
            override fun observe(feature: FeatureFlag2) = error("not used")
        },
    )

    @Test
    fun reloadedPageIsRefreshedOncePerCooldown() = runBlocking {
        val refresh = pullToRefresh()
        assertEquals(CooldownState.Performed, refresh("home"))
        // The repository steps come only after the reload, and the view-history reset comes last.
        assertEquals(listOf("reload home", "evict home", "fetch home", "clear home", "my stuff", "view history"), calls)
        calls.clear()
        // Same instance, still in cooldown: no collaborator runs at all.
        assertEquals(CooldownState.InCooldown, refresh("home"))
        assertEquals(emptyList<String>(), calls)
        // View history is reset only under its flag.
        assertEquals(CooldownState.Performed, pullToRefresh(viewHistoryOverrides = false)("home"))
        // A new instance brings a new cooldown, so it performs again; calls is empty here after
        // the check above.
        assertEquals(listOf("reload home", "evict home", "fetch home", "clear home", "my stuff"), calls)
    }

    @Test
    fun missingOrFailedPageLeavesTheRepositoryAlone() = runBlocking {
        // A failed cached lookup still yields Performed, but nothing runs, not even the reload.
        assertEquals(CooldownState.Performed, pullToRefresh(cached = Result.Failure(IllegalStateException("no page")))("home"))
        assertEquals(emptyList<String>(), calls)
        // A failed reload leaves only its own entry: no repository step, My Stuff load or
        // view-history reset follows.
        assertEquals(CooldownState.Performed, pullToRefresh(reloaded = Result.Failure(IllegalStateException("offline")))("home"))
        assertEquals(listOf("reload home"), calls)
    }
}
