/*
 * Product details location: a required show title and an optional tab name.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsLocation

@Instrumented
internal data class PdpAnalyticsLocation(
    val showTitle: String,
    val tab: String?
) : AnalyticsLocation
