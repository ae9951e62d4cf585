/*
 * Lists the leagues that have consent text, with None meaning no league.
 */
package app.chromecast.sportsconsent

/**
 * Represents sports leagues.
 */
enum class SportsLeague(val value: String) {
    Nfl("nfl"),
    Nba("nba"),
    Wnba("wnba"),
    None("")
}
