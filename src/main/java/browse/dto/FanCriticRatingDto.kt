/*
 * Carries a fan score and a critic score with their source and tags as a serializable value, and
 * every field may be null.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.FanCriticRatingDto")
@Instrumented
data class FanCriticRatingDto(
    val source: String?,
    val fanScore: Int?,
    val criticScore: Int?,
    val tags: List<String>?
)
