/*
 * Serializable call-to-action entry: required code, optional selected and parentBehaviour flags.
 */
package app.browse.tileoverlay

import kotlinx.serialization.Serializable

@Serializable
data class CtaSetDto(
    val selected: Boolean?,
    val code: String,
    val parentBehaviour: Boolean?,
)
