/*
 * Tracks whether Braze messages may be displayed and uses that flag in two ways. Each change to
 * allowed sends a display request to the integration listener. Each display decision passes the
 * flag, together with the message type, to the strategy. invoke() reports whether a roadblock
 * message has been let through.
 */
package com.dortano.framework.brazekit

import com.dortano.core.coroutines.DispatcherProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class BrazeMessageDisplayController(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    val mParticleBrazeKitIntegration: BrazeEventListener,
    private val displayStrategy: BrazeDisplayStrategy,
) : DisplayFlagListener, IsDeeplinkInternal {

    /**
     * Starts false, so decisions made before the first onDisplayFlagChanged(true) receive false.
     */
    private val displayFlag = MutableStateFlow(false)

    // Set once a roadblock message has been allowed to display.
    private val displayed = AtomicBoolean(false)

    /**
     * StateFlow drops repeated equal values, so the sequence false, true, true, false, true yields
     * two display requests. The request runs on the io dispatcher until scope is cancelled.
     */
    init {
        // Requests display of pending in-app messages whenever displaying becomes allowed.
        displayFlag
            .filter { it }
            .onEach {
                mParticleBrazeKitIntegration.onEvent(MessageEvent.RequestDisplayInAppMessage)
            }.flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    override fun onDisplayFlagChanged(shouldDisplayBrazeMessage: Boolean) {
        displayFlag.value = shouldDisplayBrazeMessage
    }

    /**
     * This is used by [BrazeInAppMessageListener]
     */
    fun decideDisplay(type: String?): InAppMessageDecisionListener.DisplayDecision {
        val decision = displayStrategy.decide(type, displayFlag.value)
        if (decision is InAppMessageDecisionListener.DisplayDecision.Now && decision.isRoadblockType) {
            displayed.set(true)
        }
        return decision
    }

    override fun invoke(): Boolean = displayed.get()
}
