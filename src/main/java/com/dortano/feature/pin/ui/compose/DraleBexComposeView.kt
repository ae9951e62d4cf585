/*
 * Hosts a PIN entry screen as a Compose-backed Android view. Callers drive it through public
 * methods, each of which replaces the DraleBexState held in a MutableState. Render passes the
 * current state and the current event listener to DraleBexScreen. The labels property must be
 * assigned before state is first read, because the lazy initial state formats its title and
 * forgotten-PIN text from labels.
 */
package com.dortano.feature.pin.ui.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import baseview.BaseComposeView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.pin.ui.compose.components.DraleBexScreen
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dralebex.DraleBexEvent
import dralebex.DraleBexState
import dralebex.DraleBexStatus

@Instrumented
public class DraleBexComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseComposeView(context, attributes, defStyleAttr) {
    /**
     * Held in a MutableState so that Render picks up a listener swapped in by setOnEventListener.
     * It starts as a no-op, so events raised before a listener is registered are dropped.
     */
    internal val onEvent = mutableStateOf<(DraleBexEvent) -> Unit>(::ignoreEvent)
    /**
     * Built on first access rather than at construction because labels is lateinit. Reading state
     * before labels is set, including from Render, throws UninitializedPropertyAccessException.
     */
    internal val state: MutableState<DraleBexState> by lazy {
        mutableStateOf(
            DraleBexState(
                forgottenPinLabel = labels.getFormattedString(LabelStringIds.forgottenPin, emptyArray()),
                title = labels.getFormattedString(LabelStringIds.enterPin, emptyArray()),
            )
        )
    }

    internal lateinit var labels: Labels

    @Composable
    override fun Render() {
        DraleBexScreen(
            state = state.value,
            onEvent = onEvent.value
        )
    }

    /**
     * Clears the PIN value.
     */
    public fun clearPin() {
        // Also returns status to Entry, so clearing after showError or showLocked brings back the
        // entry screen with an empty PIN.
        state.value = state.value.copy(
            pin = "",
            status = DraleBexStatus.Entry
        )
    }

    /**
     * Displays the entry screen.
     */
    public fun showPinEntry() {
        state.value = state.value.copy(status = DraleBexStatus.Entry)
    }

    /**
     * Displays the error screen.
     */
    public fun showError() {
        state.value = state.value.copy(status = DraleBexStatus.Error)
    }

    /**
     * Displays the locked error screen.
     */
    public fun showLocked() {
        state.value = state.value.copy(status = DraleBexStatus.Locked)
    }

    /**
     * Will return text on Forgotten pin button
     */
    public fun getForgottenPinLabel(): String {
        return state.value.forgottenPinLabel
    }

    private fun ignoreEvent(event: DraleBexEvent) {
        // Do nothing, just to handle uninitialized callback
    }

    public fun setOnEventListener(onEvent: (DraleBexEvent) -> Unit) {
        this.onEvent.value = onEvent
    }

    public fun setPin(pin: String) {
        // Only the pin changes and the current status is kept, so an error or locked screen stays
        // shown.
        state.value = state.value.copy(pin = pin)
    }

    public fun setRating(rating: String) {
        // Stores the raw rating together with a label formatted from LabelStringIds.ageRating
        // using the pair "ageRating" to rating. This needs labels to be set first.
        state.value = state.value.copy(
            rating = rating,
            ratingLabel = labels.getFormattedString(
                LabelStringIds.ageRating,
                arrayOf("ageRating" to rating)
            )
        )
    }
}
