/*
 * Serializable badging data pairing one video format with its colour spaces; either value may be
 * null.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.core.unique.BadgingVideoFormats")
@Instrumented
data class BadgingVideoFormats(
    val videoFormat: String?,
    val colourSpaces: List<String>?
)
