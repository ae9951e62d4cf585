/*
 * Serializable call-to-action set entry with a required code and optional selected and
 * parent-behaviour flags.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.CtaSetDto")
data class CtaSetDto(
    val selected: Boolean?,
    val code: String,
    val parentBehaviour: Boolean?
)

typealias CtaSet = CtaSetListDto
