package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A channel as stored in JSON (a trailer's or a content item's): the kotlinx form of
 * com.dortano.feature.browse.db.entity.ChannelJsonEntity (same fields and JSON names).
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.ChannelJsonEntity")
@Instrumented
data class ChannelEntity(
    val name: String?,
    val logos: List<ImageTemplateJsonEntity>?,
    @SerialName("logo_style") val logoStyle: String?,
    val advisory: List<AdvisoryJsonEntity>?,
    @SerialName("age_rating") val ageRating: AgeRatingEntity?,
)
