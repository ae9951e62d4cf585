/*
 * Contract for a suspending reaction to playback finishing for a variant and its series.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface ViewHistoryUpdateHandler {
    public suspend fun onPlaybackFinished(providerVariantId: String, providerSeriesId: String)
}
