/*
 * Builds the Store5 menu store. MenuStore is its source of truth: the store observes menus from it
 * and writes fetched menus back to it. The network MenuRepository acts as the fetcher. The
 * in-memory cache is disabled, so reads come from the source of truth, and the store runs in the
 * given scope.
 */
package com.dortano.core.menu.repository

import catalogue.toContentResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.store.MenuStore
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import com.dortano.core.menu.models.Menu
import app.menu.MenuRepository as MenuNetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
public class MenuStoreModule {
    public fun provideMenuStore(
        menuNetworkDataSource: MenuNetworkDataSource,
        menuDataStore: MenuStore,
        storeScope: CoroutineScope,
    ): Store<Unit, Menu> = StoreBuilder.from<Unit, Menu, Menu>(
        sourceOfTruth = SourceOfTruth.of(
            reader = { menuDataStore.observeMenu() },
            writer = { _, menu ->
                menuDataStore.saveMenu(menu)
            },
        ),
        fetcher = Fetcher.ofResult {
            // The network call is wrapped as a Result, its menu is mapped through
            // toContentResponse, and fromResult converts it back. A failure carried in the Result
            // skips the mapping.
            menuNetworkDataSource.getMenu().toResult().map {
                it.toContentResponse()
            }.fromResult()
        },
    )
        .disableCache()
        .scope(storeScope)
        .build()
}
