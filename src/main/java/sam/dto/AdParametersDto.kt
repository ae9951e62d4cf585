/*
 * Serializable ad settings; every field defaults to null, so any key may be absent.
 */
package sam.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class AdParametersDto(
    val adUnit: String? = null,
    val altText: String? = null,
    val frequencyDurationInSeconds: Int? = null,
)
