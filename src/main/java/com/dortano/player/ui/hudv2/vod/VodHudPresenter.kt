/*
 * Builds the VOD player HUD out of separate feature objects that all run in one coroutine scope
 * owned by this presenter. The state flows of seven features are combined into one nullable
 * HudState, which the UI reads from state. Incoming HudAction events go through onEvent, and each
 * is routed to the one feature that handles it. Several features also emit HudFeatureAction
 * values, which are merged and applied to the UI controls feature. Cancelling the scope in dispose
 * stops both the shared state and that action collector.
 */
package com.dortano.player.ui.hudv2.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine7Flows
import com.dortano.player.ui.hudv2.features.HudFeatureAction
import com.dortano.player.ui.hudv2.features.MuteFeature
import com.dortano.player.ui.hudv2.features.metadata.MetadataOverflowFeature
import com.dortano.player.ui.hudv2.features.playpause.PlayStateFeature
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsFeature
import com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider.VodSecondaryActionItemProvider
import com.dortano.player.ui.hudv2.features.seek.SeekAccumulatorFeature
import com.dortano.player.ui.hudv2.features.settings.SettingsFeature
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsFeature
import hud.state.HudAction
import hud.state.HudState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Instrumented
/**
 * HUD controller of VOD feature
 *
 */
class VodHudPresenter internal constructor(
    private val isResumingPlayback: Boolean,
    dispatcherProvider: DispatcherProvider,
    uiControlsFeatureFactory: UiControlsFeature.Factory,
    playStateFeatureFactory: PlayStateFeature.PlayStateFeatureFactory,
    seekAccumulatorFeatureFactory: SeekAccumulatorFeature.Factory,
    muteFeatureFactory: MuteFeature.MuteFeatureFactory,
    metadataOverflowFeatureFactory: MetadataOverflowFeature.MetadataOverflowFeatureFactory,
    settingsFeatureFactory: SettingsFeature.SettingsFeatureFactory,
    secondaryActionsFeatureFactory: SecondaryActionsFeature.Factory,
    vodSecondaryActionItemProvider: VodSecondaryActionItemProvider,
) {

    /**
     * Callers pass only the resume flag, so an implementation of this factory must supply every
     * other constructor dependency.
     */
    @Instrumented
    interface Factory {
        fun create(
            isResumingPlayback: Boolean,
        ): VodHudPresenter
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope and its siblings.
     * Every feature and the state sharing below run in this one scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    /**
     * Kotlin runs property initializers in declaration order, so all features must be declared
     * above state and init, which read their flows.
     */
    private val playPauseFeature = playStateFeatureFactory.create(scope)
    private val seekAccumulatorFeature = seekAccumulatorFeatureFactory.create(scope)
    private val uiControlsFeature = uiControlsFeatureFactory.create(scope)
    private val metadataOverflowFeature = metadataOverflowFeatureFactory.create(scope)
    private val muteFeature = muteFeatureFactory.create(scope)
    private val settingsFeature = settingsFeatureFactory.create(scope)
    /**
     * Secondary actions is the only feature that gets an extra argument, the VOD item provider
     * that decides which items it lists.
     */
    private val secondaryActionsFeature = secondaryActionsFeatureFactory.create(
        scope = scope,
        secondaryActionItemProvider = vodSecondaryActionItemProvider,
    )

    /**
     * Holds null until the combined flow first emits. The muted value is compared with true, so a
     * null mute state shows as not muted. flowOn moves the combining work to the default
     * dispatcher, while stateIn collects on the scope's io dispatcher. WhileSubscribed() stops the
     * upstream as soon as the last subscriber leaves and restarts it on the next one, keeping the
     * last value cached.
     */
    internal val state: StateFlow<HudState?> =
        combine7Flows(
            uiControlsFeature.state,
            playPauseFeature.playState,
            metadataOverflowFeature.metadataState,
            muteFeature.muteState,
            settingsFeature.settingsState,
            secondaryActionsFeature.items,
            seekAccumulatorFeature.state,
        ) { uiControlsState, playState, metadataState, muted, settingsState, secondaryActionItemsState, seekAccumulatorState ->

            HudState(
                metadataState = metadataState,
                uiControlsState = uiControlsState,
                playState = playState,
                muted = muted == true,
                settingsState = settingsState,
                secondaryActionItemsState = secondaryActionItemsState,
                seekAccumulatorState = seekAccumulatorState,
            )
        }
            .flowOn(dispatcherProvider.default())
            .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    init {
        // This collector lives as long as the scope, until dispose cancels it.
        scope.launch {
            // This is a statement when, so only ChangeUiControlsState is forwarded to the UI
            // controls feature. Any other action type falls through and is dropped.
            merge(
                metadataOverflowFeature.actions,
                settingsFeature.eventFlow,
                secondaryActionsFeature.overlay,
                playPauseFeature.eventsFlow,
                seekAccumulatorFeature.events,
            )
                .collect { event ->
                    when (event) {
                        is HudFeatureAction.ChangeUiControlsState -> uiControlsFeature.applyEffect(event)
                    }
                }
        }
    }

    /**
     * A cancelled scope cannot be restarted, so the presenter is not usable after this call. state
     * stops updating, and the feature coroutines launched in this scope end.
     */
    fun dispose() {
        scope.cancel()
    }

    /**
     * Seek is the only action that is unpacked: its direction and source go to the seek
     * accumulator. PlayPauseToggle passes no data at all.
     */
    fun onEvent(event: HudAction) {
        when (event) {
            is HudAction.SetVisibility -> metadataOverflowFeature.onEvent(event)

            is HudAction.PlayPauseToggle -> playPauseFeature.togglePlayback()

            is HudAction.MuteAction -> muteFeature.onEvent(event)

            is HudAction.Seek -> seekAccumulatorFeature.onSeekTap(event.direction, event.source)

            is HudAction.VisibilityAction -> uiControlsFeature.onEvent(event)

            is HudAction.SecondaryAction -> secondaryActionsFeature.onEvent(event)

            is HudAction.TrackAction -> settingsFeature.onEvent(event)
        }
    }
}
