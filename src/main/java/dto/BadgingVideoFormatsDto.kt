/*
 * Holds a serializable badging entry pairing an optional video format name with an optional list
 * of colour space names.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.BadgingVideoFormatsDto")
@Instrumented
data class BadgingVideoFormatsDto(
    val videoFormat: String?,
    val colourSpaces: List<String>?,
)
