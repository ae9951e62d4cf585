/*
 * Sealed serializable asset root; kotlinx encodes each subtype with its serial name as
 * discriminator.
 */
package dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.atom.dto.AssetDto")
sealed interface AssetDto {
    val id: String
}
