/*
 * Exposes two-finger double taps from the shared gesture bus as their own stream, relaying them
 * through a channel whose upstream runs on the IO dispatcher.
 */
package com.dortano.player.ui.gestures.twofingerdoubletap

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.ui.gestures.core.GestureEvent.TwoFingerDoubleTapEvent
import com.dortano.player.ui.gestures.core.GestureEventBus
import featureflags.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn

internal class TwoFingerDoubleTapHandlerImpl(
    dispatcherProvider: DispatcherProvider,
    private val gestureEventBus: GestureEventBus,
    private val featureFlags: FeatureFlags,
) : TwoFingerDoubleTapSource {

    /**
     * Each collector opens its own bus subscription; flowOn moves the filtering, including flag
     * checks, onto the IO dispatcher.
     */
    override val twoFingerDoubleTapEvent = channelFlow {
        launchEvents().collect {
            send(it)
        }
    }.flowOn(dispatcherProvider.io())

    // Forwards two-finger double taps only while subtitle toggling is enabled.
    private fun launchEvents(): Flow<TwoFingerDoubleTapEvent> {
        return gestureEventBus.events.filter {
            // Read per event, so toggling the flag takes effect without resubscribing.
            featureFlags.isEnabled(FeatureFlag.ToggleSubtitles)
        }.filterIsInstance()
    }
}
