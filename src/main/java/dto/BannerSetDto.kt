/*
 * Models a catalogue banner collection with attributes and segment details; its serial name picks
 * this class when it is decoded polymorphically as AssetDto or GroupChildrenDto.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CATALOGUE/COLLECTION/BANNER")
@Instrumented
internal data class BannerSetDto(
    override val id: String,
    val attributes: BannerSetAttributesDto,
    val relationships: BannerSetRelationshipsDto?,
    val segmentId: String,
    val segmentName: String,
) : AssetDto, GroupChildrenDto
