/*
 * Serializable description of an action, with an optional type and optional identifiers.
 */
package binge.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.binge.dto.BehaviourDto")
data class BehaviourDto(
    val action: String,
    val type: String?,
    val pvid: String? = null,
    val slug: String? = null,
    val uuid: String? = null,
    val providerSeriesId: String? = null
)
