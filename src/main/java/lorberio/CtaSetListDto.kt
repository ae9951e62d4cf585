/*
 * Serializable wrapper around a nullable CtaRef list, where null differs from empty.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.dortano.backend.lorberio.dto.CtaSetListDto")
data class CtaSetListDto(
    val ctas: List<CtaRef>?,
)
