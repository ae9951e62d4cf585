/*
 * Models a catalogue live tile, the AssetDto and GroupChildrenDto variant named
 * CATALOGUE/LIVE_TILE; only relationships may be null, and the other fields must be present.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CATALOGUE/LIVE_TILE")
@Instrumented
internal data class LiveTileDto(
    override val id: String,
    val attributes: LiveTileAttributesDto,
    val relationships: LiveTileRelationshipsDto?,
) : AssetDto, GroupChildrenDto
