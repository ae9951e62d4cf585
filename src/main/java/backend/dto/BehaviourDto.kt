/*
 * Serializable behaviour record in which every field may be null, including the nested HTTP
 * description.
 */
package backend.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.nxba.dto.BehaviourDto")
data class BehaviourDto(
	val action: String?,
	val type: String?,
	val reason: String?,
	val slug: String?,

	val http: HttpDto?,
)
