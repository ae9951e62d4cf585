/*
 * Holds one page's stored fields; of the nested objects, only refreshPolicy is required.
 */
package browse.db.entity

import java.time.Instant

data class PageEntity(
    val id: String,
    val atomId: String,
    val type: String = "CATALOGUE/GROUP",
    val updatedAt: Instant = Instant.EPOCH,
    val title: String?,
    val slug: String?,
    val sectionNavigation: String?,

    val actions: ActionsEntity?,

    val renderHint: RenderHintEntity?,

    val refreshPolicy: RefreshPolicyEntity,

    val assetCampaign: AssetCampaignEntity?,

    val isKidsContent: Boolean = false
)
