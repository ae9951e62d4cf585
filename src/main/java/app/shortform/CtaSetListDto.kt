package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null list is distinct from an empty list of CTAs.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.CtaSetListDto")
data class CtaSetListDto (
    /**
     * List of CTAs and their information
     */
    val ctas: List<CtaSetDto>?
)
