/*
 * Serializable link description whose four string properties all accept null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.LinkInfoDto")
data class LinkInfoDto(
    val groupId: String?,
    val nodeId: String?,
    val slug: String?,
    val type: String?,
)
