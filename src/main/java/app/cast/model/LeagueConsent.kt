/*
 * Pairs each of three leagues with a lowercase key and an uppercase consent type, both private.
 */
package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Enum for specifying league consents.
 */
@Instrumented
enum class LeagueConsent(private val value: String, private val type: String) {
    Nfl("nfl", "NFLCONSENT"),
    Nba("nba", "NBACONSENT"),
    Wnba("wnba", "WNBACONSENT");
}
