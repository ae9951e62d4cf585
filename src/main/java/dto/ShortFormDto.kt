/*
 * Sealed, so its implementations must sit in this module and package. Each one provides a required
 * id and attributes, with optional metadata and schedule.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
sealed interface ShortFormDto : AssetDto, AssetTypesDto, RailChildrenDto {

    val metadata: ShortFormRelationshipsDto?

    val schedule: MetaDto?

    override val id: String

    val attributes: ShortFormAttributesDto
}
