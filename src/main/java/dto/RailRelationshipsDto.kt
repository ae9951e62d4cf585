/*
 * Holds a rail's related records as three optional groups, each wrapping a data list. Items takes
 * any RailChildrenDto, so series and other children can sit in one list.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
@SerialName("com.dortano.backend.atom.dto.RailRelationshipsDto")
data class RailRelationshipsDto(
    val campaigns: Campaigns?,
    val images: Images?,
    val items: Items?
) {
    /**
     * Unlike Images and Items, this list cannot be null once the Campaigns group is present.
     */
    @Serializable
    @Instrumented
    @SerialName("com.dortano.backend.atom.dto.RailRelationshipsDto.Campaigns")
    data class Campaigns(
        val data: List<SponsorDto>
    )

    @Serializable
    @Instrumented
    @SerialName("com.dortano.backend.atom.dto.RailRelationshipsDto.Images")
    data class Images(
        val data: List<CmsImageMasterDto>?
    )

    @Serializable
    @Instrumented
    @SerialName("com.dortano.backend.atom.dto.RailRelationshipsDto.Items")
    data class Items(
        val data: List<RailChildrenDto>?
    )
}
