package com.galratec.player.ui.sportsconsent

import com.galratec.feature.sportsconsent.analytics.SportsConsentAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SportsConsentManagerImpl {

    /**
     * Passes on only the OVP session items of the upstream flow.
     */
    class SessionItemFlow(
        private val upstream: Flow<Any>,
    ) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) = upstream.collect(
            OvpSessionItemCollector(collector),
        )

        class OvpSessionItemCollector(
            private val downstream: FlowCollector<Any>,
        ) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Values of any other type are dropped silently, so downstream only ever sees
                // CoreOvpSessionItem instances.
                when (value) {
                    is CoreSessionItem.CoreOvpSessionItem -> downstream.emit(value)
                    else                                  -> {} // Nothing
                }
            }
        }
    }

    /**
     * Sends every collected value to the channel.
     */
    class ConsentSendCollector(
        private val channel: SendChannel<Boolean>,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            sendValue(value)
        }

        /**
         * send suspends while the channel is full, which holds back the upstream flow instead of
         * losing consent values.
         */
        private suspend fun sendValue(value: Boolean) {
            channel.send(value)
        }
    }

    private suspend fun showConsentStep1() = invokeObserveSessionItemAndHud()

    private suspend fun showConsentStep2() = invokeListenToPlayerState()

    private suspend fun showConsentStep3() = invokeListenToAdBreaks()

    private suspend fun showConsentStep4() = invokeListenToNbaStatus()

    private suspend fun showConsentStep5() = invokeListenToScrubbing()

    /**
     * Set a delayed timer to implement the consent.
     */
    private suspend fun startConsentTimerAction() {
        val timeout = configuration.get().sportsConsent.timer.delayMillis
        delay(timeout)

        // The check runs after the delay, so an ad break that began during the wait cancels this
        // consent action; setAdBreak(true) below then keeps a second timer from acting again.
        if (isInAdBreakOf) {
            return
        }
        setAdBreak(true)
        // trySend never suspends; if the channel cannot take the value right now it is dropped
        // rather than waiting, unlike ConsentSendCollector which suspends on send.
        channel.trySend(true)

        // The analytics event is tracked only when config is non-null; with a null config the
        // consent value is still sent.
        config?.let {
            analytics.track(
                SportsConsentAnalyticsEvent.SportsClipStreamEvent(
                    invokeToAnalyticsPlaybackType(playbackType),
                    it,
                ),
            )
        }
    }
}
