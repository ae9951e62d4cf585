/*
 * Builds typed widget stores that share the injected coroutine scope and disk store. The two
 * methods differ only in where fresh data comes from: the shared network data source or a caller's
 * fetcher.
 */
package com.dortano.core.widget.store

import com.dortano.backend.widget.WidgetNetworkDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import result.Result

internal class DefaultWidgetStoreFactory(
    private val scope: CoroutineScope,
    private val widgetNetworkDataSource: WidgetNetworkDataSource,
    private val widgetDiskStore: WidgetDiskStore,
) : WidgetStoreFactory2 {

    override fun <N : Any, D : Any> create(
        serializer: KSerializer<N>,
        domainMapper: (N) -> D,
        persist: Boolean,
    ): WidgetStore2<N, D> {
        // Each call returns a new store instance; persist is passed before domainMapper here,
        // unlike the method's parameter order.
        return WidgetStoreImpl(
            scope,
            widgetNetworkDataSource,
            widgetDiskStore,
            serializer,
            persist,
            domainMapper,
        )
    }

    override fun <N : Any, D : Any> createWithFetcher(
        serializer: KSerializer<N>,
        domainMapper: (N) -> D,
        persist: Boolean,
        fetcher: suspend (widgetSlug: String) -> Result<N, Throwable>
    ): WidgetStore2<N, D> {
        // The fetcher takes the network data source's place as the second argument.
        return CustomWidgetStoreImpl(
            scope,
            fetcher,
            widgetDiskStore,
            serializer,
            persist,
            domainMapper,
        )
    }
}
