/*
 * Contract for slug-keyed widget stores: storeWidget takes raw N values, while observe and read
 * emit D values.
 */
package com.dortano.core.widget.store

import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadResponse

interface WidgetStore2<N : Any, D> {

    fun observe(widgetSlug: String): Flow<Result<D, Throwable>>

    fun read(
        strategy: FetchMode,
        widgetSlug: String,
    ): Flow<StoreReadResponse<D>>

    suspend fun storeWidget(widgetSlug: String, widget: N)
}
