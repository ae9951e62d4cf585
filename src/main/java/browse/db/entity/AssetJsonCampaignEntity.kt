/*
 * Holds one campaign attached to an asset as kotlinx-serializable data. Only id is required;
 * images, tracking id, name, pixel URLs, title and placement may all be null.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.AssetJsonCampaignEntity")
@Instrumented
data class AssetJsonCampaignEntity(
    val id: String,
    val images: List<ImageJsonEntity>?,
    @SerialName("campaign_tracking_id") val campaignTrackingId: String?,
    val name: String?,
    @SerialName("pixel_free_wheel_url") val pixelFreeWheelUrl: String?,
    @SerialName("pixel_third_party_url") val pixelThirdPartyUrl: String?,
    val title: String?,
    val placement: CampaignPlacement?,
)
