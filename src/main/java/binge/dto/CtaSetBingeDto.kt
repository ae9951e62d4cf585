/*
 * Serializable wrapper placing one CtaSetDto under the property named binge.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class CtaSetBingeDto(val binge: CtaSetDto)
