/*
 * Contract for building WidgetStore2 instances from a serializer for N and a mapper to D;
 * createWithFetcher also takes a suspending per-slug fetcher that returns a Result.
 */
package com.dortano.core.widget.store

import kotlinx.serialization.KSerializer
import result.Result

interface WidgetStoreFactory2 {
    fun <N : Any, D : Any> create(
        serializer: KSerializer<N>,
        domainMapper: (N) -> D,
        persist: Boolean,
    ) : WidgetStore2<N, D>

    fun <N : Any, D : Any> createWithFetcher(
        serializer: KSerializer<N>,
        domainMapper: (N) -> D,
        persist: Boolean,
        fetcher: suspend (widgetSlug: String) -> Result<N, Throwable>
    ) : WidgetStore2<N, D>
}
