/*
 * Holds three optional strings, one per display variant (default, dark and light), read from
 * serialized data.
 */
package lorberio

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name replaces the Kotlin class name in the serial descriptor, and each
 * property reads a capitalised key.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelLogoDto")
@Instrumented
data class ChannelLogoDto(
    @SerialName("Default")
    val default: String?,
    @SerialName("Dark")
    val dark: String?,
    @SerialName("Light")
    val light: String?
)
