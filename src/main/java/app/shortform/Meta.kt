/*
 * Serializable match metadata carrying a match reason, a query id and an object id, each nullable.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.MetaDto")
data class Meta(
    val matchReason: String?,
    val queryId: String?,
    val objectId: String?
)
