/*
 * Carries attribute values decoded by kotlinx.serialization, nesting a RenderHintDto.
 */
package app.service

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Properties have no defaults, so default Json settings require each key, though its value may be
 * null.
 */
@Instrumented
@Serializable
data class AttributesDto(
    val alias: String?,
    val title: String?,
    val displayOption: String?,
    val sectionNavigation: String?,
    val defaultChildFlag: Boolean?,
    val uri: String?,
    val slug: String?,
    val widgetDescription: String?,
    val widgetName: String?,
    val defaultChildId: String?,
    val url: String?,
    val uid: String?,
    val renderHint: RenderHintDto?
)
