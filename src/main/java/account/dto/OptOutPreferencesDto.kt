/*
 * Holds one nullable SportsConsentDto for each of three leagues.
 */
package account.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class OptOutPreferencesDto(
    val nfl: SportsConsentDto?,
    val nba: SportsConsentDto?,
    val wnba: SportsConsentDto?,
)
