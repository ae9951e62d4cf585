package com.dortano.feature.welraro.ui.screens

import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.collections.ui.WelraRoCollectionUiModel
import app.schedule.ScheduleFilterOption
import app.tiles3.TrackableItem
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.arch.UiEvent
import java.time.LocalDate
import ui.common.ViewportPosition

/**
 * Every interaction the interactive schedule screen reacts to; being sealed, a `when` over it must
 * handle each subtype or use an else branch.
 */
internal sealed interface WelraRoEvent : UiEvent {
    /** User clicked retry button.  */
    data object RetryClick : WelraRoEvent
    /** User clicked chromecast button.  */
    data object ChromecastButtonClick : WelraRoEvent
    /** User clicked back button.  */
    data object BackClick : WelraRoEvent

    /**
     * Carries only a LocalDate, so the selection has no time of day or zone attached.
     */
    data class TimelineDateSelected(val date: LocalDate) : WelraRoEvent

    /** Events sent when the sponsor ad is displayed or fails.  */
    sealed interface SponsorAdEvent : WelraRoEvent {
        /**
         * Both ad events are payload-free objects: handlers learn only whether the sponsor ad
         * showed or failed, and can match SponsorAdEvent to catch either.
         */
        data object OnSponsorAdDisplayed : SponsorAdEvent
        data object OnSponsorAdFailed : SponsorAdEvent
    }

    /** User clicked more options button.  */
    data class MoreOptionsClick(
        val tileId: TrackableItem.Id,
        val railId: CollectionMeta.Id,
        val viewportPosition: ViewportPosition,
    ) : WelraRoEvent

    /** User clicked CTA button.  */
    data class CtaClick(
        val tileId: TrackableItem.Id,
        val collectionId: CollectionMeta.Id,
        val ctaType: CollectionsCtaSetUiModel.Type,
    ) : WelraRoEvent

    /** Event sent when user selects a tile  */
    data class TileClick(
        val tile: TrackableItem,
        val collection: WelraRoCollectionUiModel,
        val viewportPosition: ViewportPosition
    ) : WelraRoEvent

    /** Events sent when the filter picker is opened or dismissed.  */
    sealed interface Filter : WelraRoEvent {
        data object Open : Filter
        data object Dismiss : Filter
    }

    /** Event sent when user selects a filter option  */
    data class FilterOptionSelected(val option: ScheduleFilterOption?) : WelraRoEvent

    /** Event sent when a tile impression is tracked  */
    data class Impression(
        val tileId: String,
        val railId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : WelraRoEvent
}
