/*
 * Exposes a nullable playback source for callers needing the current one.
 */
package com.galratec.player.ui.mainv2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.models.PlaybackSource

@Instrumented
interface PlaybackSourceProvider {
    val playbackSource: PlaybackSource?
}
