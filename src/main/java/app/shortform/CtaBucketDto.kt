/*
 * Serializable bucket that pairs an optional label key and render hint with a required
 * call-to-action behaviour.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.CtaBucketDto")
data class CtaBucketDto(
    val labelKey: String?,
    val renderHint: RenderHint?,
    val behaviour: CallToActionBehaviourDto
)
typealias CtasBucketEntry = CtaBucketDto
