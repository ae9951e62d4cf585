/*
 * Holds one nullable SportsConsentEntity per league field, so any league may be absent.
 */
package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name stays the same even if the class changes package.
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.OptOutPreferencesEntity")
data class OptOutPreferencesEntity(
    val nfl: SportsConsentEntity?,
    val nba: SportsConsentEntity?,
    val wnba: SportsConsentEntity?
)
