/*
 * Pairs a session item with its options as one data-class value, compared by both fields.
 */
package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.SessionItemBase
import app.player3.SessionOptions

@Instrumented
internal data class SessionCapabilitiesArgs(
    val sessionItem: SessionItemBase,
    val sessionOptions: SessionOptions
)
