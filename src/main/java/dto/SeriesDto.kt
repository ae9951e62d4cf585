/*
 * Describes a catalogue series by id and attributes, with optional relationships, child types and
 * meta. As a RailChildrenDto, it can appear among a rail's items.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
@SerialName("CATALOGUE/SERIES")
data class SeriesDto(
    override val id: String,
    val attributes: SeriesAttributesDto,
    val relationships: SeriesRelationshipsDto?,
    val childTypes: ChildTypesDto?,
    val meta: MetaDto?
): AssetDto, AssetTypesDto, RailChildrenDto
