/*
 * Broadcasts each named event and each action, with its context data, to every injected sender in
 * turn, awaiting each suspending call before starting the next.
 */
package com.dortano.analytics.impl

import analytics2.ActionSender
import analytics2.EventSender
import com.dortano.analytics.api.ContextData

internal class ApplicationFrameworkTrackersImpl(
    private val applicationFrameworkTrackers: Set<@JvmSuppressWildcards EventSender>,
) : ActionSender {

    override suspend fun sendEvent(name: String, data: ContextData) {
        // An exception from one sender stops delivery to the senders after it.
        applicationFrameworkTrackers.forEach {
            it.sendEvent(name, data)
        }
    }

    override suspend fun sendAction(action: String, data: ContextData) {
        applicationFrameworkTrackers.forEach {
            it.sendAction(action, data)
        }
    }
}
