/*
 * Describes a serialized object whose parents_shortforms field wraps a data list of AssetDto, and
 * either level may be null.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the discriminator used when this type is serialized
 * polymorphically.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.ShortFormRelationshipsDto")
@Instrumented
data class ShortFormRelationshipsDto(
    @SerialName("parents_shortforms")
    val parentsShortforms: ParentsShortforms?
) {

    // Nested structure for parents_shortforms → data
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.ShortFormRelationshipsDto.ParentsShortforms")
    @Instrumented
    data class ParentsShortforms(
        val data: List<AssetDto>?
    )
}
