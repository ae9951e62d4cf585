/*
 * Holds serializable logo URLs for each app screen, each split into phone and tablet values, with
 * every field nullable.
 */
package menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName sets the serial type name, and the browseNav20 property reads the key browseNavV2.
 */
@Serializable
@SerialName("com.dortano.backend.bootstrap.dto.AppLogosDto")
data class AppLogosDto(
    val immersive: ValuesDto?,
    val jumbotron: ValuesDto?,
    val upsellPage: ValuesDto?,
    val authJourney: ValuesDto?,
    val kids: ValuesDto?,
    val browse: ValuesDto?,
    @SerialName("browseNavV2") val browseNav20: ValuesDto?,
) {
    @Serializable
    @SerialName("com.dortano.backend.bootstrap.dto.AppLogosDto.ValuesDto")
    data class ValuesDto(
        val phone: String?,
        val tablet: String?
    )
}
