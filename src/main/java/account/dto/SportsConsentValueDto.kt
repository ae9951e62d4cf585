/*
 * Single required consent flag, serialized under the key "consent".
 */
package account.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class SportsConsentValueDto(
    val consent: Boolean,
)
