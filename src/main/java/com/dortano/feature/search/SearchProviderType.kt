/*
 * Chooses the tile lookup path for search impressions.
 */
package com.dortano.feature.search

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class SearchProviderType {
    Legacy,
    Browse,
}
