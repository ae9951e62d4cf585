package app.catalog.model

import app.catalog.model.ImageTemplate.ImageTemplateType
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A channel with its logos, advisories and age rating.
 */
@Instrumented
data class Channel(
    val name: String?,
    val logos: Map<ImageTemplateType, ImageTemplate>,
    val logoStyle: String?,
    val advisory: List<Advisory>,
    val ageRating: AgeRating?,
)
