/*
 * Pairs an optional image with optional text for kotlinx.serialization; either may be null.
 */
package browse.dto

import kotlinx.serialization.Serializable

@Serializable
data class FactsDto (
    val image: ImageDto?,
    val text: String?
)
