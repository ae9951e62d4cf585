/*
 * Pairs a nullable consent flag with epochMilli, held as a String, not a number.
 */
package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.account.entity.SportsConsentEntity")
data class SportsConsentEntity(
    val consent: Boolean?,
    val epochMilli: String?
)
