/*
 * Start and End markers used by manifest and initial-buffer log events.
 */
package com.sky.core.player.sdk.log

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class LoadingPhase { Start, End }
