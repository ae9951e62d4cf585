/*
 * Suspending contract that derives a series' WatchNow value from its bundle and an episode's
 * playback result.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import app.playback2.PlaybackResult
import app.playback2.SeriesBundle
import app.playback2.WatchNow

@Instrumented
interface WatchNowForSeriesProvider {
    suspend fun get(seriesBundle: SeriesBundle, episodeResult: PlaybackResult): WatchNow
}
