/*
 * Stateless marker location signalling that the downloads screen is being shown.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsLocation

@Instrumented
internal object DownloadsAnalyticsLocation : AnalyticsLocation
