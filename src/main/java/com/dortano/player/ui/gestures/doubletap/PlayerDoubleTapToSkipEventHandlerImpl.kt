/*
 * Turns double taps from the gesture bus into skip events. Taps pass only while the feature flag
 * is enabled, and the horizontal position picks rewind or fast-forward. The pipeline is wrapped in
 * a channelFlow and moved to the default dispatcher.
 */
package com.dortano.player.ui.gestures.doubletap

import app.appinfo.ScreenInfo
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.ui.gestures.core.GestureEvent.DoubleTapEvent
import com.dortano.player.ui.gestures.core.GestureEventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Instrumented
class PlayerDoubleTapToSkipEventHandlerImpl(
    dispatcherProvider: DispatcherProvider,
    private val deviceConfigurationInfo: ScreenInfo,
    private val gestureEventBus: GestureEventBus,
    private val featureFlags: FeatureFlags,
) : DoubleTapEventSource {

    private val doubleTapEvents =
        channelFlow {
            launchEvents().collect { send(it) }
        }.flowOn(dispatcherProvider.default())

    override fun events(): Flow<DoubleTapToSkipEvent> = doubleTapEvents

    /**
     * The flag is checked for each event, so turning it off stops events without resubscribing.
     */
    private fun launchEvents() = gestureEventBus.getEvents()
        .filter { featureFlags.isEnabled(FeatureFlag.DoubleTapRewindFastForward) }
        .filterIsInstance<DoubleTapEvent>()
        .map {
            // Taps on the left half of the screen rewind, the rest fast-forward
            if (it.motionEvent.x < deviceConfigurationInfo.screenSize.widthPx / 2) {
                // With a widthPx of 1080 the split falls at 540: x 539.5 rewinds and x 540
                // fast-forwards. For odd widths, integer division moves the split half a pixel
                // left.
                DoubleTapToSkipEvent.RewindDoubleTapEvent()
            } else {
                DoubleTapToSkipEvent.FastForwardDoubleTapEvent()
            }
        }
}
