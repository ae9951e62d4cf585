package com.dortano.feature.ixvirix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.LocationAnalytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull

/**
 * A flow that emits the page type from the location analytics.
 * Locations that are neither profile nor home pages are skipped.
 */
@Instrumented
class PageTypeFlow(private val source: Flow<LocationAnalytics>) : Flow<String> {
    /**
     * Prefix checks, not equality, so any pageType beginning with "profile" or "home" passes;
     * "home" is reported as "browse". Profile is tested first, so a value matching both yields
     * "profile". Unmatched locations emit nothing, so collectors may see no values at all.
     */
    override suspend fun collect(collector: FlowCollector<String>) = source
        .mapNotNull { location ->
            when {
                location.pageType.startsWith("profile") -> "profile"
                location.pageType.startsWith("home") -> "browse"
                else -> null
            }
        }
        .collect(collector)
}
