/*
 * Builds scopes: one reusing a given scope's job on the IO dispatcher, one standalone with a
 * supervisor job.
 */
package com.dortano.core.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

object ScopeFactory {
    fun withDispatcher(scope: CoroutineScope, dispatcherProvider: DispatcherProvider): CoroutineScope =
        scope + dispatcherProvider.io()

    fun createSupervisorScope(): CoroutineScope = CoroutineScope(SupervisorJob())
}
