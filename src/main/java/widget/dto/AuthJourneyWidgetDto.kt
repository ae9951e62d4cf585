/*
 * Holds the media URLs for an authentication journey screen as two sets of values, one per
 * orientation, serialized with kotlinx.serialization.
 */
package widget.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.dortano.backend.widget.dto.AuthJourneyWidgetDto")
data class AuthJourneyWidgetDto(
    val portrait: Values = Values(),
    val landscape: Values = Values()
) {
    /**
     * Each field defaults to an empty string, so input missing a key still decodes, and callers
     * get an empty string rather than null.
     */
    @Instrumented
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AuthJourneyWidgetDto.Values")
    data class Values(
        val immersiveVideoUrl: String = "",
        val immersiveFallbackImageUrl: String = "",
        val authJourneyBackgroundImagePhone: String = "",
        val authJourneyBackgroundImageTablet: String = "",
    )
}
