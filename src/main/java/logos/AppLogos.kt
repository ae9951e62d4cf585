/*
 * Holds a phone and a tablet logo string for each screen area. Every field defaults to empty
 * strings, so an area left unset yields blank values rather than null.
 */
package logos

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AppLogos(
    val immersive: Values = Values(),
    val jumbotron: Values = Values(),
    val upsellPage: Values = Values(),
    val authJourney: Values = Values(),
    val kids: Values = Values(),
    val browse: Values = Values(),
    val browseNav20: Values = Values(),
    val whosWatching: Values = Values(),
) {
    @Instrumented
    data class Values(
        val phone: String = "",
        val tablet: String = "",
    )
}
