/*
 * Serializable record pairing an audio track's language with a list of format strings; either may
 * be null.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.AudioTrackDto")
@Instrumented
data class AudioTrackDto(
    val language: String?,
    val formats: List<String>?
)
