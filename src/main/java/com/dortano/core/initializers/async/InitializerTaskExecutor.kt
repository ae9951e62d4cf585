package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface InitializerTaskExecutor {

    /**
     * A null defaultResult makes failures rethrow; otherwise defaultResult is returned.
     */
    suspend fun <T> initialize(
        task: InitializerTask<T>,
        defaultResult: T? = null
    ): T

    /** The same call under the name that some callers use. */
    suspend fun <T> execute(
        task: InitializerTask<T>,
        defaultResult: T? = null
    ): T = initialize(task, defaultResult)
}
