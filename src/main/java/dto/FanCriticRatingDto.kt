/*
 * Serializable record of critic and fan integer scores, a source and tags, each field accepting
 * null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.FanCriticRatingDto")
data class FanCriticRatingDto(
    val criticScore: Int?,
    val fanScore: Int?,
    val source: String?,
    val tags: List<String>?
)
