/*
 * Serializable holder of four flags on offers, subscription and upgradable or lapsing plans.
 */
package app.partner.transactions

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalInfoDto(
    val hasOffer: Boolean,
    val subscribed: Boolean,
    val hasUpgradablePlans: Boolean,
    val hasLapsingPlans: Boolean,
)
