/*
 * Holds the league whose consent dialog is shown and whether it is visible; defaults render
 * nothing.
 */
package app.chromecast.sportsconsent

data class ChromecastSportsConsentState(
    val sportsLeague: SportsLeague = SportsLeague.None,
    val isVisible: Boolean = false,
)
