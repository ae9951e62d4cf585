/*
 * Holds a live tile's related rails, nested as items.data so the class matches the input shape.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.LiveTileRelationshipsDto")
@Instrumented
internal data class LiveTileRelationshipsDto(
    val items: Items,
) {
    /**
     * Items and data have no defaults, so a missing key makes decoding fail, while an empty list
     * decodes fine.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.LiveTileRelationshipsDto.Items")
    @Instrumented
    data class Items(
        val data: List<RailDto>
    )
}
