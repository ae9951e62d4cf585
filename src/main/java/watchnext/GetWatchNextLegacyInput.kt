/*
 * Immutable holder of a series id, segment lists and an optional call-to-action string.
 */
package watchnext

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GetWatchNextLegacyInput(
    val providerSeriesId: String,
    val userSegments: List<String>?,
    val discoverySegments: List<String>?,
    val seriesContentSegments: List<String>,
    val smartCallToAction: String?
)
