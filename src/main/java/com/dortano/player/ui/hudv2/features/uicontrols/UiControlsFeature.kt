package com.dortano.player.ui.hudv2.features.uicontrols

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.hudv2.features.HudFeatureAction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import hud.state.HudAction
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Feature that handles the portions of the HUD that are user controllable and react to state
 * changes accordingly.
 *
 * Along with the UI controls state, this feature also handles the visibility of the HUD.
 */
@Suppress("MatchingDeclarationName")
@Instrumented
internal class UiControlsFeature @AssistedInject constructor(
    @Assisted private val scope: CoroutineScope
) {
    /**
     * Holds at most one pending auto-hide; every new schedule cancels the previous one so only the
     * latest timer can reset the state.
     */
    private var hideJob: Job? = null

    /**
     * Starts hidden; consumers see None until a toggle or effect arrives.
     */
    private val mutableState = MutableStateFlow(UiControlsState.None)
    public val state: StateFlow<UiControlsState> = mutableState.asStateFlow()

    public companion object {
        private val HIDE_DELAY = 6.seconds
    }

    private fun cancelHide() {
        hideJob?.cancel()
        // Hiding immediately also drops any pending timer, so a later timeout cannot fire after
        // the HUD is shown again.
        mutableState.value = UiControlsState.None
    }

    private fun scheduleHide() {
        hideJob?.cancel()
        // Runs in the injected scope, so cancelling that scope also drops the pending hide.
        hideJob = scope.launch {
            delay(HIDE_DELAY)
            // After 6 seconds with no other change the state returns to None, whatever it was set
            // to when scheduled.
            mutableState.value = UiControlsState.None
        }
    }

    private fun showHud() {
        mutableState.value = UiControlsState.HudVisible
        scheduleHide()
    }

    /**
     * Toggles the HUD visibility.
     *
     * This will toggle the HUD state visible <-> None and not go via a split screen or settings menu.
     */
    private fun toggleHud() {
        // Toggling is ignored while a menu or overlay owns the screen, so a tap cannot close
        // Settings or the split screen.
        if (mutableState.value.isBlocking()) return
        if (mutableState.value == UiControlsState.HudVisible) {
            cancelHide()
        } else {
            showHud()
        }
    }

    /**
     * Applies the HUD effect from userland to update the UI controls state.
     *
     * @param effect The intent to change the HUD state
     */
    public fun applyEffect(effect: HudFeatureAction.ChangeUiControlsState) {
        // The state is written before the timer decision, so a blocking state cancels a timer that
        // would otherwise overwrite it with None.
        mutableState.value = effect.newState
        if (effect.newState.isBlocking()) {
            // Don't hide menus periodically - HUD must be forced visible.
            hideJob?.cancel()
        } else {
            // Non-blocking states, including None, restart the 6 second countdown.
            scheduleHide()
        }
    }

    /**
     * Handle an event emitted by the HUD composables.
     *
     * @param event The event to process.
     */
    public fun onEvent(event: HudAction.VisibilityAction): Unit = when (event) {
        HudAction.VisibilityAction.ToggleVisibility -> toggleHud()
    }

    /**
     * Factory for creating a [UiControlsFeature].
     */
    @Instrumented
    @AssistedFactory
    public interface Factory {

        /**
         * Create a [UiControlsFeature].
         *
         * @param scope The coroutine scope to use in the feature.
         */
        public fun create(
            scope: CoroutineScope
        ): UiControlsFeature
    }
}
