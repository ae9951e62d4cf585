/*
 * Defines the closed set of events a browse screen emits as one sealed hierarchy under UiEvent2.
 * The events are grouped into click events, sponsored-ad results, render and playback signals, and
 * numbered-collection sprite outcomes. Because every branch is sealed, a `when` over BrowseEvent
 * or one of its groups can be exhaustive without an else, and adding a case forces each such
 * `when` to be updated. Cases without a payload are data objects, so they compare equal by type
 * and hold no state.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.NumberedCollectionUiModel
import app.collections.ui.CollectionMeta
import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel
import live.details.DrareLiaPosition
import com.dortano.ui.arch.UiEvent2
import com.dortano.ui.collections.player.AutoplayEvent
import ui.common.OverrideImageError
import ui.common.ViewportPosition

sealed interface BrowseEvent : UiEvent2 {
    /**
     * Click events are grouped so a handler can match all of them with one `is BrowseClickEvent`
     * check; TopBarClick in the same package also joins this group.
     */
    sealed interface BrowseClickEvent : BrowseEvent {
        data class MoreOptionsClick(
            val tile: TrackableItem,
            val rail: CollectionItemUiModel,
            val viewportPosition: ViewportPosition,
        ) : BrowseClickEvent

        data class ViewAllClick(
            val collection: CollectionItemUiModel,
            val viewportPosition: ViewportPosition,
        ) : BrowseClickEvent

        data object RetryClick : BrowseClickEvent

        data class SelectedMenuItemClick(
            val menuItem: BrowseMenuItemUiModel,
        ) : BrowseClickEvent

        data object MenuMoreClick : BrowseClickEvent

        data object BackClick : BrowseClickEvent

        data object AppLogoClick : BrowseClickEvent

        data object TooltipDismissClick : BrowseClickEvent

        /**
         * `drareLiaPosition` is null when the tile was not shown in a live details position.
         */
        data class TileClick(
            val tile: TrackableItem,
            val collection: CollectionItemUiModel,
            val viewportPosition: ViewportPosition,
            val drareLiaPosition: DrareLiaPosition?,
        ) : BrowseClickEvent

        data object ChromecastButtonClick : BrowseClickEvent

        /**
         * Carries the same tile, rail and position as other tile clicks, plus which CTA type was
         * pressed.
         */
        data class CtaClick(
            val tile: TrackableItem,
            val rail: CollectionItemUiModel,
            val ctaType: CollectionsCtaSetUiModel.Type,
            val viewportPosition: ViewportPosition,
            val drareLiaPosition: DrareLiaPosition?,
        ) : BrowseClickEvent

        data object MyStuffBackToBrowseClick : BrowseClickEvent
    }

    sealed interface SearchStateEvent : BrowseEvent {
        /**
         * Every ad event shares this id, so a handler can read the content id before telling the
         * cases apart.
         */
        val id: ContentId

        data class OnSponsorAdDisplayed(
            override val id: ContentId,
            val viewportPosition: ViewportPosition,
            val placement: PageType,
        ) : SearchStateEvent

        /**
         * A failure carries no viewport position, only the content and the page placement that
         * failed.
         */
        data class OnSponsorAdFailed(
            override val id: ContentId,
            val placement: PageType,
        ) : SearchStateEvent
    }

    data object UiRendered : BrowseEvent

    data object TilesRendered : BrowseEvent

    data object OnBrandAnimationStart : BrowseEvent

    data class ShowcaseCarouselItemChange(
        val tile: TrackableItem,
        val collection: CollectionItemUiModel,
        val viewportPosition: ViewportPosition,
    ) : BrowseEvent

    data class PlaybackEvent(
        val autoplayEvent: AutoplayEvent,
    ) : BrowseEvent

    data class ActionsMenuTooltipRendered(val tileId: TrackableItem.Id, val railId: CollectionMeta.Id) : BrowseEvent

    /**
     * This is a sealed class rather than an interface, so each result calls its parent constructor
     * with empty parentheses.
     */
    sealed class NumberedCollectionSpriteResult : BrowseEvent {
        data class NumberedCollectionSpriteLoaded(
            val numberedCollectionUiModel: NumberedCollectionUiModel,
        ) : NumberedCollectionSpriteResult()

        data class NumberedCollectionSpriteFailed(
            val numberedCollectionUiModel: NumberedCollectionUiModel,
        ) : NumberedCollectionSpriteResult()

        /**
         * The errors are held in a Set, so equal errors are reported only once.
         */
        data class OverrideImageErrorEvent(
            val errorList: Set<OverrideImageError>,
        ) : NumberedCollectionSpriteResult()
    }
}
