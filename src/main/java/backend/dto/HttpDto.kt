/*
 * Serializable pair of nullable HTTP path and method, nested in the behaviour record.
 */
package backend.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.nxba.dto.HttpDto")
data class HttpDto(
	val path: String?,
	val method: String?,
)
