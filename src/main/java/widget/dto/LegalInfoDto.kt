/*
 * Carries legal information as one content string for serialization.
 */
package widget.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike HtmlWidgetDto, this content is non-null and has no default.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.widget.dto.LegalInfoDto")
internal data class LegalInfoDto(
    val content: String,
)
