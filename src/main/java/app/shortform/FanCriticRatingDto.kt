/*
 * Carries fan and critic integer scores for one source, plus tags, as serializable data.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.FanCriticRatingDto")
data class FanCriticRatingDto(
    val source: String?,
    val fanScore: Int?,
    val criticScore: Int?,
    val tags: List<String>?
)
