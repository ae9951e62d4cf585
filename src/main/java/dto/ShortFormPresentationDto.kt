/*
 * Decodes a presentation short-form asset, identical in shape to the narrative one and
 * distinguished from it only by its serial name.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic kotlinx decoding, this serial name is the discriminator value that selects this
 * class.
 */
@Serializable
@SerialName("ASSET/SHORTFORM/PRESENTATION")
@Instrumented
data class ShortFormPresentationDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    @SerialName("relationships")
    private val relationships: ShortFormRelationshipsDto?,
    @SerialName("meta")
    private val meta: MetaDto?,
) : ShortFormDto {
    /**
     * Both getters return the private fields unchanged, including null when the payload sends
     * null.
     */
    override val metadata: ShortFormRelationshipsDto?
        get() = relationships
    override val schedule: MetaDto?
        get() = meta
  }
