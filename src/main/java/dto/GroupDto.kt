/*
 * Holds a catalogue group: a required id and attributes, plus optional relationships, segment,
 * partition and sort fields. It can be used wherever an AssetDto or GroupChildrenDto is expected.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("CATALOGUE/GROUP")
data class GroupDto(

    override val id: String,

    val attributes: dto.GroupAttributesDto,

    val relationships: dto.GroupRelationshipsDto?,

    val groupSegmentId: String?,

    val groupSegmentName: String?,

    val partitionId: String?,

    val segmentId: String?,

    val segmentName: String?,

    val sorted: Boolean?

) : dto.AssetDto, dto.GroupChildrenDto
