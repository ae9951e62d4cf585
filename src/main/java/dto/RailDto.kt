/*
 * Holds a catalogue collection with a required id and attributes. It can appear as an asset, as a
 * child of a group or as a child of a rail.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("CATALOGUE/COLLECTION")
data class RailDto(

    override val id: String,

    val attributes: RailAttributesDto,

    val relationships: RailRelationshipsDto?,

    val segmentId: String?,

    val segmentName: String?

) : AssetDto, GroupChildrenDto, RailChildrenDto
