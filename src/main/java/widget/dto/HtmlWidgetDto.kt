/*
 * Carries a widget's optional content text and its accessibility text, decoded through
 * kotlinx.serialization.
 */
package widget.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable, and the explicit serial name identifies this class when it is decoded
 * polymorphically.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.widget.dto.HtmlWidgetDto")
internal data class HtmlWidgetDto(
    val accessibility: String?,
    val content: String?,
)
