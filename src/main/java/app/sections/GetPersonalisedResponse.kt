/*
 * Serializable payload for a personalised section: an id, a type, an optional title that may be
 * null, and content items keyed by string under rails.
 */
package app.sections

import app.shortform.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.responses.GetPersonalisedResponse")
@Instrumented
data class GetPersonalisedResponse(
    val id: String,
    val type: String,
    val title: String?,
    val rails: Map<String, ContentItem>,
)
