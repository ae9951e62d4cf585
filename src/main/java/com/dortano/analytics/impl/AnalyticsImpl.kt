/*
 * Forwards each analytics event to every injected handler, launching the work on the main
 * dispatcher in the given scope so onEvent returns without waiting for any handler.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.EventHandler
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnalyticsImpl(
    private val trackers: Set<@JvmSuppressWildcards EventHandler>,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) : AnalyticsListener {
    override fun onEvent(event: AnalyticsEvent) {
        // A single coroutine calls the handlers one after another in set order, so a handler that
        // throws keeps the remaining ones from seeing that event.
        scope.launch(dispatcherProvider.main()) {
            trackers.forEach {
                it.handle(event)
            }
        }
    }
}
