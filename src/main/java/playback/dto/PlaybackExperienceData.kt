/*
 * Serializable wrapper with a single required playback object; PlaybackExperienceResponse holds it
 * in its data field.
 */
package playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.PlaybackExperienceData")
@Instrumented
data class PlaybackExperienceData(
    val playback: PlaybackAssetExperienceDto
)
