/*
 * Describes one call-to-action with optional label keys, label parameters and render hint, plus a
 * behaviour asset that decoding requires.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.CtaBucketDto")
data class CtaBucketDto(
    val accessibilityLabelKey: String?,
    val labelKey: String?,
    val labelParameters: CallToActionLabelParametersDto?,
    val renderHint: CtaLinkDto?,
    val behaviour: AssetDto,
)
