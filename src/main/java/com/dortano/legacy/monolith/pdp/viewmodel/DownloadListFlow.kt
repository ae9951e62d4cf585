/*
 * Wraps an upstream Boolean flow so that each collection sends its values through
 * ActiveDownloadFilter, which drops them unless the captured list holds an unfinished item.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class DownloadListFlow(
    private val upstream: Flow<Boolean>,
    private val downloads: List<DownloadItem>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ActiveDownloadFilter(collector, downloads))
    }
}
