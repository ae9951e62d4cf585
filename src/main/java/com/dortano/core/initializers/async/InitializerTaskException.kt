/*
 * Thrown by the executor when a task's dependencies do not finish in time.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class InitializerTaskException(
    message: String
) : Exception(message)
