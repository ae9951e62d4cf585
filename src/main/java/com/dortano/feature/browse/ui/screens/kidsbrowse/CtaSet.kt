/*
 * Defines the closed set of events the kids browse screen emits as UiEvent2: clicks, render
 * notices, carousel changes, autoplay events, sprite loading outcomes and sponsor ad results.
 * Because the hierarchy is sealed, a handler's when over CtaSet or any of its groups can be
 * exhaustive without an else branch. Most payload classes have internal constructors, so only this
 * module creates them while any receiver reads them.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.NumberedCollectionUiModel
import com.dortano.ui.arch.UiEvent2
import com.dortano.ui.collections.player.AutoplayEvent
import ui.common.OverrideImageError
import ui.common.ViewportPosition
import collections.cta.CollectionsCtaSetUiModel
import live.details.DrareLiaPosition
import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem

/**
 * Events sent from the kids browse screen.
 */
public sealed interface CtaSet : com.dortano.ui.arch.UiEvent2 {

    /**
     * Grouping every tap under one sealed interface lets a handler catch all clicks in one branch
     * before matching the concrete type.
     */
    public sealed interface ClickEvent : CtaSet {

        /**
         * The tile travels with its collection, so the receiver knows which rail the tap came
         * from.
         */
        public data class TileClick internal constructor(
            val tile: TrackableItem,
            val collection: CollectionItemUiModel,
            val viewportPosition: ViewportPosition,
            val drareLiaPosition: DrareLiaPosition?,
        ) : ClickEvent

        /**
         * Retry carries no payload, so one data object instance serves every retry tap.
         */
        public data object RetryClick : ClickEvent

        public data object TooltipDismissClick : ClickEvent

        /**
         * Here the collection is named rail, though it has the same type as TileClick's
         * collection.
         */
        public data class MoreOptionsClick internal constructor(
            val tile: TrackableItem,
            val rail: CollectionItemUiModel,
            val viewportPosition: ViewportPosition,
        ) : ClickEvent

        /**
         * No tile is carried, because the event concerns the collection as a whole.
         */
        public data class ViewAllClick internal constructor(
            val collection: CollectionItemUiModel,
            val viewportPosition: ViewportPosition,
        ) : ClickEvent

        /**
         * ctaType tells a CtaClick apart from a plain TileClick on the same tile;
         * drareLiaPosition may be null.
         */
        public data class CtaClick internal constructor(
            val tile: TrackableItem,
            val rail: CollectionItemUiModel,
            val ctaType: CollectionsCtaSetUiModel.Type,
            val viewportPosition: ViewportPosition,
            val drareLiaPosition: DrareLiaPosition?,
        ) : ClickEvent

        public data object ChromecastButtonClick : ClickEvent
    }

    public data object TilesRendered : CtaSet

    /**
     * Only ids are carried, not the full tile and rail models.
     */
    public data class ActionsMenuTooltipRendered(
        val tileId: TrackableItem.Id,
        val railId: CollectionMeta.Id,
    ) : CtaSet

    public data class ShowcaseCarouselItemChange internal constructor(
        val tile: TrackableItem,
        val collection: CollectionItemUiModel,
        val viewportPosition: ViewportPosition,
    ) : CtaSet

    public data class PlaybackEvent internal constructor(
        val autoplayEvent: AutoplayEvent,
    ) : CtaSet

    /**
     * The three sprite outcomes share this parent, so a handler can match them exhaustively.
     */
    public sealed class NumberedCollectionSpriteResult : CtaSet {

        /**
         * Being a Set, errorList holds equal errors once.
         */
        public data class OverrideImageErrorEvent internal constructor(
            val errorList: Set<OverrideImageError>,
        ) : NumberedCollectionSpriteResult()

        public data class NumberedCollectionSpriteLoaded internal constructor(
            val numberedCollectionUiModel: NumberedCollectionUiModel,
        ) : NumberedCollectionSpriteResult()

        public data class NumberedCollectionSpriteFailed(
            val numberedCollectionUiModel: NumberedCollectionUiModel,
        ) : NumberedCollectionSpriteResult()
    }

    sealed interface SponsorAdEvent : CtaSet {
        /**
         * Every sponsor ad event exposes id, so a handler can read it without matching the
         * concrete type.
         */
        val id: ContentId

        data class OnSponsorAdDisplayed(
            override val id: ContentId,
            val viewportPosition: ViewportPosition,
            val placement: PageType,
        ) : SponsorAdEvent

        /**
         * Unlike the displayed event, a failure carries no viewport position.
         */
        data class OnSponsorAdFailed(
            override val id: ContentId,
            val placement: PageType,
        ) : SponsorAdEvent
    }
}
