/*
 * Serializable set holding a list of CtaDto entries, in the order decoded.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class CtaSetDto(val ctas: List<CtaDto>)
