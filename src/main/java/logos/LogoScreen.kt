/*
 * Names eight screen areas, matching the eight per-area fields of AppLogos.
 */
package logos

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class LogoScreen {
    Browse,
    Kids,
    Jumbotron,
    Immersive,
    AuthJourney,
    UpsellPage,
    BrowseNav2dot0,
    WhosWatching,
}
