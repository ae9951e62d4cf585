/*
 * Immutable holder pairing a player engine item with its session options.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class NoOpPlayerEngineItemArgs(
    val realPlayerEngineItem: PlayerEngineItemInternal,
    val sessionOptions: SessionOptions
)
