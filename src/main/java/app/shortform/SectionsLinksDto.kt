/*
 * Groups three nullable ArtworkDto values (personalised, non-personalised and refresh) into one
 * serializable object.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.SectionsLinksDto")
data class SectionsLinksDto(
    val personalised: ArtworkDto?,
    val nonPersonalised: ArtworkDto?,
    val refresh: ArtworkDto?
)
