/*
 * Serializable record of three nullable strings; the class SerialName renames its descriptor, not
 * its JSON keys.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.RenderHintDto")
data class CtaLinkDto(
    val style: String?,
    val ctaSet: String?,
    val contextMenuCtaSet: String?
)
