/*
 * Wraps an upstream rail definition flow. Each collect hands a MappedCollector to upstream, so
 * every rail result becomes a collection meta result only while someone collects.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition
import app.collections.ui.CollectionMeta
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlow(private val upstream: Flow<Result<RailDefinition, Throwable>>, private val viewModel: CollectionDetailViewModel) : Flow<Result<CollectionMeta?, Throwable>> {
    override suspend fun collect(collector: FlowCollector<Result<CollectionMeta?, Throwable>>) {
        this.upstream.collect(MappedCollector(collector, viewModel))
    }
}
