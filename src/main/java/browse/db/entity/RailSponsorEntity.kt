/*
 * Plain record of one sponsor tied to a rail on a page, with the rail start time and optional
 * display and tracking-pixel fields.
 */
package browse.db.entity

import java.time.Instant

data class RailSponsorEntity(
    val railId: String,
    val pageId: String,
    val id: String,
    val type: String,
    val name: String?,
    val title: String?,
    val campaignTrackingId: String?,
    val createdDate: Long?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?,
    val railStartsAt: Instant,
)
