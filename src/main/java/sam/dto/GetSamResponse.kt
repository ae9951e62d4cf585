/*
 * Serializable envelope that maps the GetTrackingResponse JSON key to a nullable property.
 */
package sam.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetSamResponse(
    @SerialName("GetTrackingResponse")
    val getTrackingResponse: GetTrackingResponse?
)
