/*
 * Identifies a call-to-action set by its code, with two flags that may be null.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.CtaSetDto")
data class CtaSetDto(
    val code: String,
    val selected: Boolean?,
    val parentBehaviour: Boolean?,
)
