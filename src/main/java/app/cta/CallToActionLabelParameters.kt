package app.cta

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Label parameters for a call-to-action
 *
 * @property episodeNumber Episode number for the label
 * @property seasonNumber Season number for the label
 */
@Instrumented
data class CallToActionLabelParameters(
    val episodeNumber: String?,
    val seasonNumber: String?
)
