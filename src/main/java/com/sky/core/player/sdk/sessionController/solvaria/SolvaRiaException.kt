/*
 * Runtime exception that carries a string code and message, and optionally wraps a cause.
 */
package com.sky.core.player.sdk.sessionController.solvaria

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class SolvaRiaException(val code: String, val msg: String, cause: Throwable? = null) : RuntimeException(msg, cause)
