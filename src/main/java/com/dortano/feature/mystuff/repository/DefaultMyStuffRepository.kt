/*
 * Reads the My Stuff empty-state widget through a widget store, keyed by the widget page taken
 * from the config provider, and returns the store's first result as a Result.
 */
package com.dortano.feature.mystuff.repository

import com.dortano.core.repository.extensions.toResult
import com.dortano.core.widget.store.WidgetStore2
import app.provider.Provider as Provider2
import datastore.FetchMode
import dto.BingeIndexSetter
import app.errors3.MyStuffEmptyWidget
import kotlinx.coroutines.flow.first
import common.result.Result

public class DefaultMyStuffRepository(
    private val myStuffEmptyWidgetStore: WidgetStore2<BingeIndexSetter, MyStuffEmptyWidget>,
    private val configs: Provider2,
) : MyStuffRepository {
    /**
     * The config is read on every call, so a changed widget page applies to the next fetch.
     */
    override suspend fun getMyStuff(): Result<MyStuffEmptyWidget, Throwable> =
        myStuffEmptyWidgetStore
            .read(
                FetchMode.CachedFetch(false),
                configs.get().myStuff().emptyState().widgetPage(),
            )
            .toResult()
            .first()
}
