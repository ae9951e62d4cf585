/*
 * Bundles the handlers a group of collection rails calls for tile, CTA, view-all and more-options
 * taps, showcase carousel changes, sponsor ad display or failure, sprite and image loading
 * results, tooltip and autoplay events, and visibility and impression tracking. Every handler
 * defaults to a lambda that ignores its arguments, so callers pass only the ones they need and any
 * other event is dropped. Because this is a data class, copy can replace single handlers and keep
 * the rest.
 */
package app.collections.group

import collections.cta.CollectionsCtaSetUiModel
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.NumberedCollectionUiModel
import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem
import com.dortano.ui.collections.player.AutoplayEvent
import live.details.DrareLiaPosition
import ui.common.OverrideImageError
import ui.common.ViewportPosition

/**
 * The generated equals and hashCode compare the lambda instances, so two instances built from
 * fresh lambdas are unequal even if the lambdas behave the same; reuse one instance wherever
 * equality should hold.
 */
data class GroupCallbacks(
    val onTileClick: (trackableItem: TrackableItem, collectionItem: CollectionItemUiModel, position: ViewportPosition, livePosition: DrareLiaPosition?) -> Unit = { _, _, _, _ -> },
    val onCtaClick: (trackableItem: TrackableItem, collectionItem: CollectionItemUiModel, ctaType: CollectionsCtaSetUiModel.Type, position: ViewportPosition, livePosition: DrareLiaPosition?) -> Unit = { _, _, _, _, _ -> },
    val onViewAllClick: (collectionItem: CollectionItemUiModel, position: ViewportPosition) -> Unit = { _, _ -> },
    val onMoreOptionsClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit = { _, _, _ -> },
    val onActionsMenuTooltipRender: (trackableItem: TrackableItem, collectionMeta: CollectionMeta) -> Unit = { _, _ -> },
    val onShowcaseCarouselItemChange: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit = { _, _, _ -> },
    val onSponsorAdDisplay: (ContentId, ViewportPosition, PageType) -> Unit = { _, _, _ -> },
    val onSponsorAdFail: (contentId: ContentId, pageType: PageType) -> Unit = { _, _ -> },
    val onSpriteLoad: (collection: NumberedCollectionUiModel) -> Unit = {},
    val onSpriteFail: (collection: NumberedCollectionUiModel) -> Unit = {},
    val onImageErrors: (Set<OverrideImageError>) -> Unit = {},
    val onTooltipDismiss: () -> Unit = {},
    val onAutoPlayableSurfaceEvent: (AutoplayEvent) -> Unit = {},
    val onDrareLiaVisibilityTracker: (inView: Boolean, referer: String) -> Unit = { _, _ -> },
    val fastRefreshRailVisibilityTracker: (Boolean, GroupUiModel.GroupId, CollectionMeta.Id) -> Unit = { _, _, _ -> },
    val onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit = { _, _, _, _, _, _ -> },
    val onBrandAnimationStart: () -> Unit = {},
)
