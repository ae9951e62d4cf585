/*
 * Holds one group of collection rails with its id, optional timing metadata, title, render hint
 * and sponsor campaign, and reports whether the first rail is a showcase carousel.
 */
package app.collections.group

import app.collections.ui.CollectionMeta
import app.collections.ui.RenderHint
import app.collections.ui.ShowcaseCarouselCollection
import app.tiles3.SponsorAd
import java.time.Duration
import java.time.Instant

data class GroupUiModel(
    val id: GroupId,
    val metadata: GroupUiModel.Metadata,
    val title: String?,
    val rails: List<CollectionMeta>,
    val pageRenderHint: RenderHint?,
    val assetCampaign: SponsorAd?
) {
    val startsWithSpecialRail: Boolean
        get() {
            // getOrNull makes an empty rail list yield false instead of throwing.
            return rails.getOrNull(0) is ShowcaseCarouselCollection
        }

    data class Metadata(
        val ttl: Duration?,
        val updatedAt: Instant?
    )

    @JvmInline value class GroupId(val value: String)
}
