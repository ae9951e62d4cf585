/*
 * Carries the confirmation message and item price as serializable string navigation arguments.
 */
package navigation.template

import kotlinx.serialization.Serializable

@Serializable
data class InterstitialConfirmationRoute(
    val confirmationMessage: String,
    val itemPrice: String,
)
