/*
 * Sponsor record tied to a tile, with campaign tracking id, creation time as a Long and two pixel
 * URLs.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Only tileId and id are required, and every other field may be null.
 */
@Instrumented
data class TileSponsorEntity(
    val tileId: String,

    val id: String,

    val type: String?,

    val name: String?,

    val title: String?,

    val campaignTrackingId: String?,

    val createdDate: Long?,

    val pixelFreeWheelUrl: String?,

    val pixelThirdPartyUrl: String?,
)
