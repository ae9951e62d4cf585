/*
 * Contract for tracking an actions-menu click on a schedule tile, identified by tile and channel
 * ids, its display window and its tile and collection positions.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.schedule

import java.time.LocalDateTime

interface ActionsMenuClickFromScheduleAnalyticsHandler {
    suspend operator fun invoke(
        tileId: String,
        channelId: String,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        tilePosition: Int,
        collectionPosition: Int,
    )
}
