package com.dortano.player.analytics.mapper

import app.audio.Track
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Implementations build a PageLoad event from the session item and its media tracks, or null when the item
 * cannot be mapped.
 */
@Instrumented
interface CueUpEventMapper {
    /**
     * Progress and duration are nullable because the playback position may not be known yet.
     */
    suspend fun map(
        coreSessionItem: CoreSessionItem?,
        mediaTracks: List<Track>?,
        currentProgressInSeconds: Long?,
        assetDurationInSeconds: Long?
    ): PlaybackAnalyticsEvent.PageLoad?
}
