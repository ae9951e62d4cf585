/*
 * Declares a single action with no arguments, run as an initialization step.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface InitializerAction {
    fun invoke()
}
