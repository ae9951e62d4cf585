/*
 * Routes each actions-menu analytics event to the handler for its kind, using a `when` over the
 * event subtypes in handle. The dispatcher keeps no state of its own. It copies fields from the
 * event into the named arguments of the chosen handler and suspends until that handler returns.
 * Browse click, CTA click and tooltip events go to the browse handlers. The search and schedule
 * variants go to their own handlers, which take a whole tile or schedule bounds instead of tile,
 * rail and page ids.
 */
package com.dortano.feature.actionsmenu.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.actionsmenu.analytics.handlers.browse.ActionsMenuClickHandler
import com.dortano.feature.actionsmenu.analytics.handlers.browse.ActionsMenuCtaClickHandler
import com.dortano.feature.actionsmenu.analytics.handlers.browse.ActionsMenuTooltipHandler
import com.dortano.feature.actionsmenu.analytics.handlers.schedule.ActionsMenuClickFromScheduleAnalyticsHandler
import com.dortano.feature.actionsmenu.analytics.handlers.search.ActionsMenuClickFromSearchAnalyticsHandler
import com.dortano.feature.actionsmenu.analytics.handlers.search.ActionsMenuCtaClickAnalyticsHandler

/**
 * Holds one injected handler per event kind, and each is used by exactly one branch of handle. A
 * new event kind needs both a new field here and a new branch there.
 */
@Instrumented
class ActionsMenuEventDispatcher(
    private val actionsMenuClickAnalyticsHandler: ActionsMenuClickHandler,
    private val actionsMenuCtaClickAnalyticsHandler: ActionsMenuCtaClickHandler,
    private val actionsMenuClickFromSearchAnalyticsHandler: ActionsMenuClickFromSearchAnalyticsHandler,
    private val actionMenuCtaClickFromSearchAnalyticsHandler: ActionsMenuCtaClickAnalyticsHandler,
    private val actionsMenuClickFromScheduleAnalyticsHandler: ActionsMenuClickFromScheduleAnalyticsHandler,
    private val actionsMenuTooltipAnalyticsHandler: ActionsMenuTooltipHandler
) : TypedEventHandler<ActionsMenuAnalyticsEvent> {

    /**
     * Suspends for as long as the chosen handler runs, so a caller awaiting this sees the event as
     * handled only after that handler's lookups and sends have finished.
     */
    override suspend fun handle(event: ActionsMenuAnalyticsEvent) {
        // Field names differ between events and handlers. MoreOptionsClick's railPosition becomes
        // collectionPosition, while CtaClick keeps it as railPosition. The schedule event's
        // scheduleId, scheduleStart and scheduleEnd become the source-screen asset id and start
        // and end positions.
        when (event) {
            is ActionsMenuAnalyticsEvent.MoreOptionsClick -> actionsMenuClickAnalyticsHandler.invoke(
                tileId = event.tileId,
                railId = event.railId,
                pageId = event.pageId,
                tilePosition = event.tilePosition,
                collectionPosition = event.railPosition,
                sourceScreen = event.sourceScreen
            )

            is ActionsMenuAnalyticsEvent.CtaClick -> actionsMenuCtaClickAnalyticsHandler.handle(
                tileId = event.tileId,
                railId = event.railId,
                pageId = event.pageId,
                tilePosition = event.tilePosition,
                railPosition = event.railPosition,
                sourceScreen = event.sourceScreen,
                ctaType = event.ctaType,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap
            )

            is ActionsMenuAnalyticsEvent.TooltipShown -> actionsMenuTooltipAnalyticsHandler.handle(
                tileId = event.tileId,
                railId = event.railId,
                pageId = event.pageId
            )

            is ActionsMenuAnalyticsEvent.CtaClickFromSearch -> actionMenuCtaClickFromSearchAnalyticsHandler.trackCtaClick(
                ctaType = event.ctaType,
                tile = event.tile,
                tilePosition = event.tilePosition,
                collectionPosition = event.collectionPosition
            )

            is ActionsMenuAnalyticsEvent.MoreOptionsClickFromSearch -> actionsMenuClickFromSearchAnalyticsHandler.trackTileClick(
                tile = event.tile,
                tilePosition = event.tilePosition,
                collectionPosition = event.collectionPosition
            )

            is ActionsMenuAnalyticsEvent.MoreOptionsClickFromSchedule -> actionsMenuClickFromScheduleAnalyticsHandler.trackScheduleClick(
                tileId = event.tileId,
                sourceScreenAssetId = event.scheduleId,
                sourceScreenStartPosition = event.scheduleStart,
                sourceScreenEndPosition = event.scheduleEnd,
                tilePosition = event.tilePosition,
                collectionPosition = event.collectionPosition
            )
        }
    }
}
