/*
 * Holds one page rail as a flat immutable record. It is keyed by id, pageId, atomId and type, with
 * one nullable field per atom-specific attribute and nested entity types for render hints,
 * actions, links, refresh policy, images, schedule and campaign.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

/**
 * Only updatedAt, startsAt, isError, state and isKidsContent have defaults, so every other
 * nullable field must be passed explicitly. Both instants fall back to Instant.EPOCH, which sorts
 * before any later timestamp.
 */
@Instrumented
data class RailEntity(
    val id: String,
    val pageId: String,
    val atomId: String,
    val type: String,
    val updatedAt: Instant = Instant.EPOCH,

    val isError: Boolean = false,
    val renderHint: RenderHintEntity?,
    val actions: ActionsEntity?,
    // atom-specific fields, null where an atom type does not use them
    val title: String?,
    val itemsCount: Int?,

    val slug: String?,
    val catalogueType: String?,
    val sectionNavigation: String?,

    val description: String?,

    val linkId: String?,

    val maxItems: Int?,

    val orientation: String?,

    val tagline: String?,

    val colorDominant: String?,

    val colorSecondary: String?,

    val colorUnFocus: String?,

    val linkInfo: LinkInfoEntity?,

    val linkIdRank: Int?,

    val uri: String?,

    val externalUrl: String?,

    val tileImageUrl: String?,

    val refreshPolicy: RefreshPolicyEntity?,

    val imageTemplate: RailImageTemplateEntity?,

    val shortDescription: String?,

    val scheduleInfo: ScheduleInfoEntity?,

    val startsAt: Instant = Instant.EPOCH,
    val assetCampaign: AssetCampaignEntity?,

    val state: String? = null,

    val isKidsContent: Boolean = false,
)
