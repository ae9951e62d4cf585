/*
 * Lists the three supported leagues as singletons, each with a lowercase name, a key matched
 * against config league entries, and an uppercase display string.
 */
package com.galratec.feature.sportsconsent

sealed class SportsLeague(
    val leagueName: String,
    val configKey: String
) {

    data object NbaLeague : SportsLeague("nba", "NBACONSENT") {
        override fun toString() = "NBA"
    }

    data object NflLeague : SportsLeague("nfl", "NFLCONSENT") {
        override fun toString() = "NFL"
    }

    data object WnbaLeague : SportsLeague("wnba", "WNBACONSENT") {
        override fun toString() = "WNBA"
    }
}
