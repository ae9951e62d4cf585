/*
 * Exposes the HUD's secondary action items and turns show and hide events into requests to change
 * the UI controls state. Items come from the injected provider and are held in a StateFlow bound
 * to the given scope. Overlay requests travel through a separate shared flow, which must already
 * be collected when onEvent runs.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions

import com.dortano.player.ui.hudv2.features.HudFeatureAction
import com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider.SecondaryActionItemProvider
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import hud.state.HudAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class SecondaryActionsFeature @AssistedInject constructor(
    @Assisted private val scope: CoroutineScope,
    @Assisted private val secondaryActionItemProvider: SecondaryActionItemProvider
) {

    /**
     * Collection of the provider starts with the first subscriber and stops 5 seconds after the
     * last one leaves, so a quick resubscribe reuses it. Empty is shown until the provider emits.
     */
    val items: StateFlow<SecondaryActionsState> = secondaryActionItemProvider.provideState()
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = SecondaryActionsState.Empty
        )

    /**
     * With no replay and no buffer, an action emitted while nothing collects overlay is lost.
     */
    private val mutableOverlay = MutableSharedFlow<HudFeatureAction>()
    val overlay = mutableOverlay.asSharedFlow()

    fun onEvent(event: HudAction.SecondaryAction) {
        // Launching in the scope lets callers stay non-suspending while emit waits for
        // subscribers.
        scope.launch {
            when (event) {
                HudAction.SecondaryAction.Show -> {
                    mutableOverlay.emit(HudFeatureAction.ChangeUiControlsState(UiControlsState.SecondaryActionItemsOverlay))
                }
                HudAction.SecondaryAction.Hide -> {
                    mutableOverlay.emit(HudFeatureAction.ChangeUiControlsState(UiControlsState.None))
                }
                HudAction.SecondaryAction.ButtonClick -> Unit
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            scope: CoroutineScope,
            secondaryActionItemProvider: SecondaryActionItemProvider
        ): SecondaryActionsFeature
    }
}
