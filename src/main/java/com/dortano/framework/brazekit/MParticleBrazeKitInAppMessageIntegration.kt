package com.dortano.framework.brazekit

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * In-App Message integration class
 *
 * Responsible for receiving events from the receiver and sending them to the event handler.
 * It handles events only when the mParticle Service Provider is active.
 * If the mParticle Service Provider is inactive, any events it receives will be temporarily cached
 * until the Service Provider becomes active again.
 */
@Instrumented
internal class MParticleBrazeKitInAppMessageIntegration(
    mParticleBrazeKitReceiver: MParticleBrazeKitReceiver,
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val eventHandler: BrazeMessageTracker,
) : BrazeEventListener {

    /**
     * Flow that indicates whether the mParticle Service Provider is active or not
     */
    private val isActiveFlow = MutableStateFlow(false)

    /**
     * Channel for holding events received from the Receiver
     */
    private val eventChannel = Channel<MessageEvent>(capacity = Channel.UNLIMITED)

    /**
     * The status listener registered here is never removed, so it lives as long as the receiver.
     */
    init {
        // Register listener for mParticle Service Provider active state
        mParticleBrazeKitReceiver.addStatusListener(
            object : ActiveStateListener {
                override fun onActiveChanged(isActive: Boolean) {
                    isActiveFlow.value = isActive
                }
            }
        )

        // Only consume events from the channel when mParticle is active
        isActiveFlow
            .flatMapLatest { isActive ->
                if (isActive) {
                    // receiveAsFlow can be collected again after cancellation without cancelling
                    // the channel. When isActive turns false, flatMapLatest cancels this flow,
                    // and the next true starts receiving from the same channel again.
                    // So delivery resumes in every active period.
                    eventChannel.receiveAsFlow()
                } else {
                    // While inactive, nothing is collected, and sent events stay queued in the
                    // unlimited channel.
                    emptyFlow()
                }
            }
            // Pass onto the event handler for processing
            .onEach { event -> eventHandler.handleEvent(event) }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    // region BrazeEventListener
    override fun onEvent(event: MessageEvent) {
        // Add all the events to the channel
        // and only consume them when we know we have an active connection
        eventChannel.trySend(event)
    }
    // endregion BrazeEventListener
}
