package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dto that holds tune in information.
 *
 * @property message A piece of text that describes what the user is tuning in to.
 * @property renderHint How the tuneIn should be rendered.
 * @property value What is being tuned to.
 */
@Instrumented
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.TuneInBadgingDto")
internal data class TuneInBadgingDto(
    val message: String? = null,
    val renderHint: String? = null,
    val value: String? = null
)
