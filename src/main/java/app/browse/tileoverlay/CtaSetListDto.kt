/*
 * Serializable wrapper whose ctas list of CtaSetDto entries may be null.
 */
package app.browse.tileoverlay

import kotlinx.serialization.Serializable

@Serializable
data class CtaSetListDto(
    val ctas: List<CtaSetDto>?,
)
