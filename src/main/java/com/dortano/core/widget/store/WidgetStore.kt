/*
 * Declares a widget store streamed by fetch mode and an input that supplies a slug, yielding
 * Store5 read responses of the domain type.
 */
package com.dortano.core.widget.store

import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadResponse

@Instrumented
interface WidgetStore<I : SlugProvider, N, D> {
    fun stream(strategy: FetchMode, input: I): Flow<StoreReadResponse<D>>
}
