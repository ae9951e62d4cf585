/*
 * Groups the session event listener, session options, thread scope and async coroutine scope into
 * one immutable value so they can be passed together.
 */
package com.sky.core.player.sdk.sessionController

import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.CoroutineScope

@Instrumented
internal data class DelayedStatusChangedControllerArgs(
    val sessionEventListener: SessionEventListener,
    val sessionOptions: SessionOptions,
    val threadScope: ThreadScope,
    val asyncCoroutineScope: CoroutineScope
)
