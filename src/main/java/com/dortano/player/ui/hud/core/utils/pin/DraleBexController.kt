/*
 * Shows or hides a PIN entry view from pin data and mirrors typed PIN events into it. setState
 * makes the view visible only when pin data is present and sends an analytics event when a hidden
 * view becomes visible. When the data has its error flag set, setState triggers an in-app
 * notification, shows the error and clears the PIN later. handleOnPinChanged copies the text and,
 * once entry is complete, shows the locked state, calls back, and returns to entry later.
 */
package com.dortano.player.ui.hud.core.utils.pin

import android.view.View
import androidx.core.view.isVisible
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.pin.ui.compose.DraleBexComposeView
import com.dortano.player.analytics.pin.SendDraleBexEventUseCase
import com.dortano.player.analytics.pin.SendDraleBexEventUseCase.PinEvent.PinEntryError
import com.dortano.player.analytics.pin.SendDraleBexEventUseCase.PinEvent.DraleBex
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.pin.PinData
import pinevents.PinEvents
import app.notifications.inapp.NotificationTrigger

internal class DraleBexController @AssistedInject constructor(
    @Assisted val pinView: DraleBexComposeView,
    private val pinInAppNotificationEmitter: NotificationTrigger,
    val sendDraleBexEventUseCase: SendDraleBexEventUseCase,
    private val dispatcherProvider: DispatcherProvider,
) {

    @AssistedFactory
    fun interface Factory {
        fun create(pinView: DraleBexComposeView): DraleBexController
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the main dispatcher
     * lets the delayed steps touch the view.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    /**
     * The view's label text becomes everything after the https scheme.
     */
    fun getForgottenPinUrl(): String = "https://${pinView.getForgottenPinLabel()}"

    fun handleOnPinChanged(event: PinEvents.PinChanged, onPinLengthReached: () -> Unit) {
        pinView.setPin(event.text)
        if (event.complete) {
            pinView.showLocked()
            onPinLengthReached()
            // Each complete event schedules its own return to entry after AUTO_DISMISS, and
            // earlier scheduled returns stay in place.
            scope.launch { delay(AUTO_DISMISS); pinView.showPinEntry() }
        }
    }

    fun setState(pinDataAgeRating: Pair<PinData?, String?>?) {
        val pinData = pinDataAgeRating?.first
        val rating = pinDataAgeRating?.second
        // Visibility is read before it is changed below, so the event is sent only on a
        // hidden-to-visible change and not on repeated calls while visible.
        val currentVisibility = pinView.isVisible
        if (pinData != null && !currentVisibility) {
            scope.launch { sendDraleBexEventUseCase.execute(DraleBex) }
        }
        pinView.visibility = if (pinData == null) View.GONE else View.VISIBLE
        pinData?.run {
            // A null rating is shown as an empty string.
            pinView.setRating(rating.orEmpty())

            if (showError) {
                pinInAppNotificationEmitter.trigger()
                pinView.showError()
                // The error event is sent first, and the PIN is cleared 2000 ms later.
                scope.launch {
                    sendDraleBexEventUseCase.execute(PinEntryError)
                    delay(AUTO_DISMISS)
                    pinView.clearPin()
                }
            }
        }
    }

    private companion object {
        const val AUTO_DISMISS = 2000L
    }
}
