/*
 * Holds paging figures for a list response, and decoding needs all three of them.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ControlDto")
data class ControlDto(
    val size: Int,
    val page: Int,
    val total: Int,
)
