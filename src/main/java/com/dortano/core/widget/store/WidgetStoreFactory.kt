/*
 * Builds widget stores for any input, network and domain types from a serializer, a domain mapper,
 * a persistence flag and a fetcher that takes the input.
 */
package com.dortano.core.widget.store

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.KSerializer
import result.Result

@Instrumented
interface WidgetStoreFactory {
    fun <I : SlugProvider, N : Any, D : Any> createWidgetStore(
        serializer: KSerializer<N>,
        domainMapper: (N) -> D,
        persist: Boolean,
        fetcher: suspend (I) -> Result<N, Throwable>,
    ): WidgetStore<I, N, D>
}
