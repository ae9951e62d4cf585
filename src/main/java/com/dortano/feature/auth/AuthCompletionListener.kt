/*
 * Declares a single callback method used to signal that authentication has finished.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AuthCompletionListener {
    fun onComplete()
}
