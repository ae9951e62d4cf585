/*
 * Wraps one integer count, required on decode because it has no default.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.ChildTypeDto")
data class ChildTypeDto(
    val count: Int
)
