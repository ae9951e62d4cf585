/*
 * Implements the factory by sharing one coroutine scope and one widget disk store across every
 * store it creates. It hands each call's serializer, mapper, persist flag and fetcher on unchanged
 * to InputWidgetStoreImpl.
 */
package com.dortano.core.widget.store

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import result.Result

@Instrumented
internal class WidgetStoreFactoryImpl(
    private val scope: CoroutineScope,
    private val widgetDiskStore: WidgetDiskStore,
) : WidgetStoreFactory {
    override fun <I : SlugProvider, N : Any, D : Any> createWidgetStore(
        serializer: KSerializer<N>,
        domainMapper: (N) -> D,
        persist: Boolean,
        fetcher: suspend (I) -> Result<N, Throwable>,
    ): WidgetStore<I, N, D> {
        // A new InputWidgetStoreImpl is built on every call; domainMapper is passed under the name
        // mapper and fetcher as customFetcher.
        return InputWidgetStoreImpl(
            scope = scope,
            customFetcher = fetcher,
            widgetDiskStore = widgetDiskStore,
            serializer = serializer,
            persist = persist,
            mapper = domainMapper,
        )
    }
}
