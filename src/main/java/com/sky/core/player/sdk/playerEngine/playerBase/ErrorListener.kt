/*
 * Callback interface that receives an Exception through onError.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ErrorListener {
    fun onError(error: Exception)
}
