/*
 * Grid screen location; null section or collection names become empty segments in the tracked page
 * name.
 */
package analytics.navigation

import app.sections2.SectionKind
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsLocation

@Instrumented
internal data class GridAnalyticsLocation(
    val sectionName: String?,
    val catalogueType: SectionKind,
    val collectionName: String?
): AnalyticsLocation
