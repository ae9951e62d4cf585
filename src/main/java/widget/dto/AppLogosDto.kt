/*
 * Groups logo strings by screen, each with a phone and a tablet variant, for kotlinx.serialization
 * decoding; browseNav20 is read from the browse_nav2_0 key.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppLogosDto(
    val immersive: Values = Values(),
    val jumbotron: Values = Values(),
    val upsellPage: Values = Values(),
    val authJourney: Values = Values(),
    val kids: Values = Values(),
    val browse: Values = Values(),
    @SerialName("browse_nav2_0")
    val browseNav20: Values = Values(),
) {
    /**
     * Missing phone or tablet keys decode to empty strings, not null.
     */
    @Serializable
    data class Values(
        val phone: String = "",
        val tablet: String = "",
    )
}
