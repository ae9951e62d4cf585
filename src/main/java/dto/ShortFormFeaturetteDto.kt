/*
 * Models a short-form featurette asset and exposes it through the ShortFormDto interface.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the discriminator when decoded polymorphically.
 */
@Serializable
@SerialName("ASSET/SHORTFORM/FEATURETTE")
@Instrumented
data class ShortFormFeaturetteDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    val relationships: ShortFormRelationshipsDto?,
    val meta: MetaDto?,
) : ShortFormDto {
    /**
     * These map the serialized relationships and meta fields onto the interface's metadata and
     * schedule.
     */
    override val metadata: ShortFormRelationshipsDto?
        get() = relationships
    override val schedule: MetaDto?
        get() = meta
}
