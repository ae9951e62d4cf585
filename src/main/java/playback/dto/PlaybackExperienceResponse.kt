/*
 * Outermost serializable envelope: its required data field wraps PlaybackExperienceData, which in
 * turn holds the playback object.
 */
package playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.PlaybackExperienceResponse")
@Instrumented
data class PlaybackExperienceResponse(
    val data: PlaybackExperienceData
)
