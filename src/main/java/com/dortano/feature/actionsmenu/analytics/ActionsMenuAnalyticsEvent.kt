/*
 * Defines the actions menu analytics events, grouped by where the interaction happened. Rail
 * events carry tile and rail ids, an optional page id and positions. Search events carry a
 * ContentMarker instead. The schedule event carries a schedule id and optional start and end
 * times.
 */
package com.dortano.feature.actionsmenu.analytics

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.Schedule
import com.dortano.analytics.api.AnalyticsEvent
import app.catalog2.ContentMarker
import java.time.LocalDateTime

internal sealed interface ActionsMenuAnalyticsEvent : AnalyticsEvent {

    /**
     * Records a call-to-action click made from a rail; typesUsed and styleMap are nullable, so
     * either may be absent.
     */
    data class CtaClick(
        val ctaType: CtaType,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val tilePosition: Int,
        val railPosition: Int,
        val sourceScreen: SourceScreen,
        val typesUsed: List<String>?,
        val styleMap: String?,
    ) : ActionsMenuAnalyticsEvent

    data class CtaClickFromSearch constructor(
        val ctaType: CtaType,
        val tile: ContentMarker,
        val tilePosition: Int,
        val collectionPosition: Int,
    ) : ActionsMenuAnalyticsEvent

    data class MoreOptionsClick(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val tilePosition: Int,
        val railPosition: Int,
        val sourceScreen: SourceScreen,
    ) : ActionsMenuAnalyticsEvent

    /**
     * Start and end are nullable, so this event can be built without a known time window.
     */
    data class MoreOptionsClickFromSchedule(
        val tileId: Content.Id,
        val scheduleId: Schedule.Id,
        val scheduleStart: LocalDateTime?,
        val scheduleEnd: LocalDateTime?,
        val tilePosition: Int,
        val collectionPosition: Int,
    ) : ActionsMenuAnalyticsEvent

    data class MoreOptionsClickFromSearch constructor(
        val tile: ContentMarker,
        val tilePosition: Int,
        val collectionPosition: Int,
    ) : ActionsMenuAnalyticsEvent

    /**
     * Unlike the click events, a tooltip event carries no positions and no source screen.
     */
    data class TooltipShown(
        val pageId: ContentItem.Id?,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
    ) : ActionsMenuAnalyticsEvent
}
