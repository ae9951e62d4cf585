/*
 * The player state passed to onStatusChanged: Idle, Loading or Reading.
 */
package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PlaybackStatus {
    Idle,
    Loading,
    Reading
}
