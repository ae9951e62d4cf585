/*
 * Converts between three league types used by the cast and sports-consent code. The consent
 * mappings fall back to NflLeague for any unmatched input.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.LeagueConsent
import com.galratec.feature.sportsconsent.SportsLeague
import sportsconsent.SportLeague

/**
 * Null, and every value other than Nba or Wnba, resolves to NflLeague.
 */
fun LeagueConsent?.toSportsConsent(): SportsLeague = when (this) {
    LeagueConsent.Nba -> SportsLeague.NbaLeague
    LeagueConsent.Wnba -> SportsLeague.WnbaLeague
    else -> SportsLeague.NflLeague
}

fun SportLeague.toSportsConsentFromLeague(): SportsLeague = when (this) {
    SportLeague.Nba -> SportsLeague.NbaLeague
    SportLeague.Wnba -> SportsLeague.WnbaLeague
    else -> SportsLeague.NflLeague
}

/**
 * Unlike the mappings above, null or unmatched input gives SportLeague.None rather than NFL.
 */
fun LeagueConsent?.toSportsLeague(): SportLeague = when (this) {
    LeagueConsent.Nba -> SportLeague.Nba
    LeagueConsent.Wnba -> SportLeague.Wnba
    LeagueConsent.Nfl -> SportLeague.Nfl
    else -> SportLeague.None
}
