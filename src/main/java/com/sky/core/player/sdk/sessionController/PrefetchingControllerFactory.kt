/*
 * Hands out a prefetching controller for a session item. It reuses a controller the shared
 * PrefetchContainer already holds, and otherwise builds a new PrefetchingControllerImpl. A new
 * controller gets a SessionPrecursor resolved from the DI container with the same arguments. It
 * also takes the coroutine scope, user experience controller and debug label from those arguments,
 * and the container serves as its lifecycle observer.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import logging.LogTag
import logging.logDebug
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import app.player3.PrefetchingControllerArgs

internal class PrefetchingControllerFactory(private val di: DIAware) {
    private val logTag: LogTag = LogTag.forInstance(this)
    /**
     * This is resolved from DI through a property delegate, so the lookup happens on first access
     * rather than when the factory is constructed.
     */
    private val prefetchContainer: PrefetchContainer by di.instance()

    fun createPrefetchingController(prefetchingControllerArgs: PrefetchingControllerArgs): com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal {
        val existingPrefetchingController =
            prefetchContainer.getController(prefetchingControllerArgs.sessionItem)

        // Reuse is keyed only on sessionItem, so the other arguments of a call that finds an
        // existing controller are ignored.
        return if (existingPrefetchingController != null) {
            logDebug(logTag) { "Returning existing controller: $existingPrefetchingController" }
            existingPrefetchingController
        } else {
            // This method does not add the new controller to the container itself; the container
            // only reaches it as the lifecycleObserver.
            val precursor: SessionPrecursor = di.direct.instance(arg = prefetchingControllerArgs)
            val result = PrefetchingControllerImpl(
                sessionPrecursor = precursor,
                asyncCoroutineScope = prefetchingControllerArgs.asyncCoroutineScope,
                lifecycleObserver = prefetchContainer,
                userExperienceController = prefetchingControllerArgs.userExperienceController,
                prefetchDebugLabel = prefetchingControllerArgs.prefetchDebugLabel
            )
            logDebug(logTag) { "Returning new controller: $result" }
            result
        }
    }
}
