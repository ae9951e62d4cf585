package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name keeps the original fully qualified class name used on the wire.
@Serializable
@SerialName("com.galratec.core.unique.CallToActionBehaviour")
@Instrumented
data class CallToActionBehaviour(
    val action: String,
    val type: String?,
    val pvid: String?,
    val slug: String?,
    val providerSeriesId: String?,
    val requiredAccountSegments: List<String>?,
    val requiredContentSegments: List<String>?,
)
