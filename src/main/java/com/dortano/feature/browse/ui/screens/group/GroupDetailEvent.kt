/*
 * Defines the closed set of events the group detail screen can raise as a sealed UiEvent
 * hierarchy, so a when over GroupDetailEvent can be exhaustive. Events with no payload are data
 * objects. The others carry the tile, rail or collection and the viewport position they came from.
 * Sprite outcomes and sponsor ad events sit under nested sealed types, so each group can be
 * matched as a family.
 */
package com.dortano.feature.browse.ui.screens.group

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.NumberedCollectionUiModel
import app.pagetype.PageType
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.arch.UiEvent
import com.dortano.ui.collections.player.AutoplayEvent
import app.tiles3.ContentId
import app.tiles3.TrackableItem
import live.details.DrareLiaPosition
import ui.common.OverrideImageError
import ui.common.ViewportPosition

internal sealed interface GroupDetailEvent : UiEvent {
    data object RetryClick : GroupDetailEvent

    data object BackClick : GroupDetailEvent

    data class ViewAllClick(
        val collection: CollectionItemUiModel,
        val viewportPosition: ViewportPosition
    ) : GroupDetailEvent

    /**
     * drareLiaPosition is nullable because not every tile sits in a live details context.
     */
    data class TileClick(
        val tile: TrackableItem,
        val collection: CollectionItemUiModel,
        val viewportPosition: ViewportPosition,
        val drareLiaPosition: DrareLiaPosition?,
    ) : GroupDetailEvent

    data object ChromecastButtonClick : GroupDetailEvent

    data object ConnectedViewAllClick : GroupDetailEvent

    data class PlaybackEvent(
        val autoplayEvent: AutoplayEvent,
    ) : GroupDetailEvent

    data class MoreOptionsClick(
        val tile: TrackableItem,
        val rail: CollectionItemUiModel,
        val viewportPosition: ViewportPosition
    ) : GroupDetailEvent

    /**
     * Carries the same context as MoreOptionsClick plus the CTA type, and a nullable
     * drareLiaPosition as TileClick does.
     */
    data class CtaClick(
        val tile: TrackableItem,
        val rail: CollectionItemUiModel,
        val ctaType: CollectionsCtaSetUiModel.Type,
        val viewportPosition: ViewportPosition,
        val drareLiaPosition: DrareLiaPosition?,
    ) : GroupDetailEvent

    data class ShowcaseCarouselItemChange(
        val tile: TrackableItem,
        val collection: CollectionItemUiModel,
        val viewportPosition: ViewportPosition,
    ) : GroupDetailEvent

    data object OnBrandAnimationStart : GroupDetailEvent

    /**
     * Numbered collection sprite outcomes; the loaded and failed cases both carry the model, so a
     * handler can tell which collection they concern.
     */
    sealed class NumberedCollectionSpriteEvent : GroupDetailEvent {
        data class NumberedCollectionSpriteLoaded(
            val numberedCollectionUiModel: NumberedCollectionUiModel,
        ) : NumberedCollectionSpriteEvent()

        /**
         * A Set, so equal errors reported more than once collapse into one entry.
         */
        data class OverrideImageErrorEvent(
            val errorList: Set<OverrideImageError>,
        ) : NumberedCollectionSpriteEvent()

        data class NumberedCollectionSpriteFailed(
            val numberedCollectionUiModel: NumberedCollectionUiModel,
        ) : NumberedCollectionSpriteEvent()
    }

    /**
     * A nested sealed interface named Companion, not a companion object; every sponsor ad event
     * exposes its content through the shared id.
     */
    sealed interface Companion : GroupDetailEvent {
        val id: ContentId

        data class OnSponsorAdDisplayed(
            override val id: ContentId,
            val viewportPosition: ViewportPosition,
            val placement: PageType
        ) : Companion

        /**
         * Unlike OnSponsorAdDisplayed, a failure carries no viewport position.
         */
        data class OnSponsorAdFailed(
            override val id: ContentId,
            val placement: PageType
        ) : Companion
    }
}
