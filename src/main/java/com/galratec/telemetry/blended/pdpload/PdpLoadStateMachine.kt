/*
 * Tracks one page-load measurement as a state machine. Callers feed PdpLoadEvent values into
 * onEvent, which first records the screen of any ScreenOpened event in pdpType and then passes the
 * event to the machine built by configureStateMachine. Each handler stays put, moves to another
 * state, or runs one of the constructor callbacks to report a start, an interaction, a draw, the
 * finish or a cancel. pdpType is read by every handler that branches on the last opened screen, so
 * it has to be updated before the transition runs. A measurement begins from NotStarted, Finished
 * or Cancelled on PdpMayBeOpened, PlayerExit or AppForegrounded, and AppInvisible or
 * LostNetworkConnection cancel one that is in progress.
 */
package com.galratec.telemetry.blended.pdpload

import app.mirazo.Screen
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.AppForegrounded
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.AppInvisible
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.AppStart
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.LostNetworkConnection
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.PdpMayBeOpened
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.PdpRefreshFailed
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.PdpScreenFullyRendered
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.PdpScreenPartiallyRendered
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.PlayerExit
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.ScreenOpened
import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.UserInteraction
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.CancelledState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.EnteringPdpState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.ExitingPlayerState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.FinishedState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.ForegroundedState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.HotStartedState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.NotStartedState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.RenderedPdpState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.ReturningToPdpState
import com.galratec.telemetry.blended.pdpload.PdpLoadStateMachine.PdpLoadState.WaitingForPdpState
import kotlin.time.Duration
import logging.Log2
import statemachine.StateMachine
import statemachine.StateMachineBuilder
import statemachine.stateMachine

/**
 * Reports measurement milestones only through these injected callbacks. They are called only from
 * transition blocks, onEnter hooks or onTransition, so each one fires only when the matching event
 * arrives in the matching state.
 */
internal class PdpLoadStateMachine(
    private val onPossiblePdpOpen: (startedAt: Duration, origin: String) -> Unit,
    private val onPlayerExit: (exitedPlayerAt: Duration) -> Unit,
    private val onAppStart: (startedAt: Duration, startType: AppStart.StartType) -> Unit,
    private val onPdpInteracted: (pressedAt: Duration, isDorveNia: Boolean) -> Unit,
    private val onPdpDrawn: (startedAt: Duration, drawnAt: Duration?, isDorveNia: Boolean, isFullyRendered: Boolean) -> Unit,
    private val onFinished: (event: PdpLoadEvent) -> Unit,
    private val onCancelled: (fromState: PdpLoadState, event: PdpLoadEvent) -> Unit,
) {

    /**
     * Holds the last screen seen in a ScreenOpened event and is null until the first one arrives.
     * It is never reset, so it carries across measurements and is read by the PdpMayBeOpened,
     * AppForegrounded and AppStart branches.
     */
    private var pdpType: Screen? = null

    /**
     * Each data class carries values captured from the event that entered it, so later handlers
     * can report them. The toString overrides keep the debug lines logged in onTransition short.
     */
    sealed interface PdpLoadState {
        data object NotStartedState : PdpLoadState {
            override fun toString() = "NotStarted"
        }

        data object ForegroundedState : PdpLoadState {
            override fun toString() = "Foregrounded"
        }

        /**
         * Holds the start and end uptimes of a warm or hot AppStart. If the first partial render
         * has valid data, finishUptime is reported as both the start time and the draw time.
         */
        data class HotStartedState(
            val uptime: Duration,
            val finishUptime: Duration,
            val type: AppStart.StartType,
        ) : PdpLoadState {
            override fun toString() =
                "HotStarted(uptime=$uptime, finishUptime=$finishUptime, type=$type)"
        }

        /**
         * isDorveNia is passed on to onPdpDrawn and onPdpInteracted. areCtasDrawn decides whether
         * a UserInteraction finishes the measurement or cancels it.
         */
        data class EnteringPdpState(val isDorveNia: Boolean, val areCtasDrawn: Boolean) :
            PdpLoadState {
            override fun toString() =
                "EnteringPdp(isDorveNia=$isDorveNia, areCtasDrawn=$areCtasDrawn)"
        }

        /**
         * Reached only after a partial render that had valid data, drawn CTAs and an images-loaded
         * uptime. A UserInteraction here always finishes.
         */
        data class RenderedPdpState(val isDorveNia: Boolean) : PdpLoadState {
            override fun toString() = "RenderedPdp(isDorveNia=$isDorveNia)"
        }

        /**
         * Entered from ForegroundedState when a partial render arrives before the AppStart. These
         * flags decide where that later AppStart leads.
         */
        data class ReturningToPdpState(val isDataValid: Boolean, val areCtasDrawn: Boolean) :
            PdpLoadState {
            override fun toString() =
                "ReturningToPdp(isDataValid=$isDataValid, areCtasDrawn=$areCtasDrawn)"
        }

        data object WaitingForPdpState : PdpLoadState {
            override fun toString() = "WaitingForPdp"
        }

        data object ExitingPlayerState : PdpLoadState {
            override fun toString() = "ExitingPlayer"
        }

        data object FinishedState : PdpLoadState {
            override fun toString() = "Finished"
        }

        data object CancelledState : PdpLoadState {
            override fun toString() = "Cancelled"
        }
    }

    /**
     * Property initializers run in declaration order, so pdpType already exists when the builder
     * lambda runs configureStateMachine.
     */
    private val stateMachine: StateMachine<PdpLoadState, PdpLoadEvent> =
        stateMachine<PdpLoadState, PdpLoadEvent> { configureStateMachine() }

    fun onEvent(event: PdpLoadEvent) {
        // pdpType is set before the transition, so handlers for this same event and any later
        // PdpMayBeOpened or AppForegrounded see the new screen. For example,
        // ScreenOpened(PdpScreen) updates pdpType even in a state that has no ScreenOpened
        // handler.
        event.takeIf { it is ScreenOpened }?.let { pdpType = (it as ScreenOpened).screen }
        stateMachine.transition(event)
    }

    private fun StateMachineBuilder<PdpLoadState, PdpLoadEvent>.configureStateMachine() {
        // There is no reset back to NotStartedState. After Finished or Cancelled, the handlers of
        // those states start the next measurement instead.
        initialState(NotStartedState)
        // cancels a running measurement unless it has not started or has already ended
        anyState {
            // Both events take the same path. For example, AppInvisible in EnteringPdpState moves
            // to CancelledState, and onTransition then calls onCancelled with EnteringPdpState and
            // the event.
            on<AppInvisible> {
                when (state) {
                    NotStartedState, FinishedState, CancelledState -> dontTransition()
                    else -> transitionTo(CancelledState)
                }
            }
            on<LostNetworkConnection> {
                when (state) {
                    NotStartedState, FinishedState, CancelledState -> dontTransition()
                    else -> transitionTo(CancelledState)
                }
            }
        }
        state<NotStartedState> {
            on<PdpMayBeOpened> {
                when (pdpType) {
                    // If the last opened screen is already a PDP, waiting for ScreenOpened is
                    // skipped. In both branches onPossiblePdpOpen still marks the start. The mini
                    // flag starts false here even for DorveNiaScreen, unlike the WaitingForPdpState
                    // path.
                    Screen.PdpScreen, Screen.DorveNiaScreen -> transitionTo(EnteringPdpState(false, false)) {
                        onPossiblePdpOpen(event.uptime, event.origin)
                    }

                    else -> transitionTo(WaitingForPdpState) {
                        onPossiblePdpOpen(event.uptime, event.origin)
                    }
                }
            }

            on<PlayerExit> {
                // PlayerExit starts a measurement that then waits for the next ScreenOpened in
                // ExitingPlayerState. onPlayerExit records the exit uptime.
                transitionTo(ExitingPlayerState) {
                    onPlayerExit(event.uptime)
                }
            }

            on<AppForegrounded> {
                // Only a foregrounding while PdpScreen was the last screen starts the app-start
                // path. DorveNiaScreen or a null pdpType leaves the machine in NotStartedState.
                when (pdpType) {
                    Screen.PdpScreen -> transitionTo(ForegroundedState)
                    else -> dontTransition()
                }
            }
        }
        state<ForegroundedState> {
            // only warm and hot starts while a PDP is shown are measured
            on<AppStart> {
                when (event.type) {
                    // A cold start leaves the machine in ForegroundedState, where it waits for
                    // another event such as a partial render or AppInvisible.
                    AppStart.StartType.Cold -> dontTransition()
                    // pdpType is checked again here because a ScreenOpened may have arrived since
                    // AppForegrounded. Warm and Hot build the same HotStartedState and differ only
                    // in the stored type.
                    AppStart.StartType.Warm -> when (pdpType) {
                        Screen.PdpScreen -> transitionTo(
                            HotStartedState(
                                event.uptime,
                                event.endUptime,
                                event.type
                            )
                        )

                        else -> dontTransition()
                    }

                    AppStart.StartType.Hot -> when (pdpType) {
                        Screen.PdpScreen -> transitionTo(
                            HotStartedState(
                                event.uptime,
                                event.endUptime,
                                event.type
                            )
                        )

                        else -> dontTransition()
                    }
                }
            }
            on<PdpScreenPartiallyRendered> {
                // This is a partial render that arrived before the AppStart. It stores its data
                // and CTA flags, and the AppStart handler in ReturningToPdpState reports the draw
                // later.
                transitionTo(
                    ReturningToPdpState(
                        event.dataValid,
                        event.ctasDrawn
                    )
                )
            }
        }
        state<HotStartedState> {
            onEnter {
                // The state seen in onEnter is cast to HotStartedState to read its fields.
                // onAppStart is reported on entry, not in the transition block that led here.
                val state = state as HotStartedState
                onAppStart(state.uptime, state.type)
            }
            on<PdpScreenPartiallyRendered> {
                // With valid data, the first render finishes at once: the start and the draw both
                // use finishUptime. For example, a finishUptime of 800ms reports a zero-length,
                // fully rendered draw from 800ms to 800ms. Otherwise drawing continues in
                // EnteringPdpState, and the draw from finishUptime to imagesLoadedUptime is
                // reported as partial.
                when (event.dataValid) {
                    true -> transitionTo(FinishedState) {
                        onPdpDrawn(
                            state.finishUptime,
                            state.finishUptime,
                            false,
                            true
                        )
                    }

                    else -> transitionTo(EnteringPdpState(false, event.ctasDrawn)) {
                        onPdpDrawn(
                            state.finishUptime,
                            event.imagesLoadedUptime,
                            false,
                            false
                        )
                    }
                }
            }
        }
        state<EnteringPdpState> {
            on<UserInteraction> {
                // A tap counts only after the CTAs were reported drawn. A tap before that cancels
                // the measurement.
                when (state.areCtasDrawn) {
                    true -> transitionTo(FinishedState) {
                        onPdpInteracted(
                            event.uptime,
                            state.isDorveNia
                        )
                    }

                    else -> transitionTo(CancelledState)
                }
            }
            on<PdpScreenPartiallyRendered> {
                when {
                    // All three conditions are needed for a full render. For example, dataValid
                    // and ctasDrawn without an images-loaded uptime falls to the else branch: it
                    // stays in EnteringPdpState and calls onPdpDrawn with isFullyRendered set to
                    // dataValid, which is true here.
                    event.dataValid && event.ctasDrawn && event.hasImagesLoadedUptime ->
                        transitionTo(RenderedPdpState(state.isDorveNia)) {
                            onPdpDrawn(
                                event.renderUptime,
                                event.imagesLoadedUptime,
                                state.isDorveNia,
                                true
                            )
                        }

                    else -> transitionTo(
                        EnteringPdpState(
                            state.isDorveNia,
                            event.ctasDrawn
                        )
                    ) {
                        // Re-entering EnteringPdpState keeps isDorveNia and takes areCtasDrawn
                        // from this render, so a later UserInteraction sees the latest CTA state.
                        onPdpDrawn(
                            event.renderUptime,
                            event.imagesLoadedUptime,
                            state.isDorveNia,
                            event.dataValid
                        )
                    }
                }
            }
            on<PdpRefreshFailed> {
                // No other state in this configuration handles PdpRefreshFailed.
                transitionTo(CancelledState)
            }
        }
        state<RenderedPdpState> {
            on<UserInteraction> {
                transitionTo(FinishedState) {
                    onPdpInteracted(
                        event.uptime,
                        state.isDorveNia
                    )
                }
            }
            on<PdpScreenPartiallyRendered> {
                when {
                    // Later renders that still have CTAs and images stay in RenderedPdpState but
                    // report each draw, with dataValid as the fully-rendered flag. Losing either
                    // condition drops back to EnteringPdpState.
                    event.ctasDrawn && event.hasImagesLoadedUptime -> dontTransition {
                        onPdpDrawn(
                            event.renderUptime,
                            event.imagesLoadedUptime,
                            state.isDorveNia,
                            event.dataValid
                        )
                    }

                    else -> transitionTo(
                        EnteringPdpState(state.isDorveNia, event.ctasDrawn)
                    ) {
                        onPdpDrawn(
                            event.renderUptime,
                            event.imagesLoadedUptime,
                            state.isDorveNia,
                            event.dataValid
                        )
                    }
                }
            }
            on<PdpScreenFullyRendered> {
                // A full render finishes without calling onPdpDrawn. onFinished still fires
                // through FinishedState's onEnter.
                transitionTo(FinishedState)
            }
        }

        state<ReturningToPdpState> {
            on<AppStart> {
                // Any other start type, such as Cold, cancels. The early return supplies the
                // handler's result, so the when below never runs for it.
                if (event.type != AppStart.StartType.Warm && event.type != AppStart.StartType.Hot) {
                    return@on transitionTo(CancelledState)
                }
                // Both branches report the AppStart and then a zero-length draw at endUptime. Only
                // the fully-rendered flag and the next state differ, and both come from the flags
                // stored by the earlier partial render.
                when (state.isDataValid) {
                    true -> transitionTo(FinishedState) {
                        onAppStart(event.uptime, event.type)
                        onPdpDrawn(
                            event.endUptime,
                            event.endUptime,
                            false,
                            true
                        )
                    }

                    else -> transitionTo(
                        EnteringPdpState(false, state.areCtasDrawn),
                    ) {
                        onAppStart(event.uptime, event.type)
                        onPdpDrawn(
                            event.endUptime,
                            event.endUptime,
                            false,
                            false
                        )
                    }
                }
            }
        }

        state<WaitingForPdpState> {
            on<ScreenOpened> {
                // This is the only place where isDorveNia becomes true. Any other screen means the
                // possible open did not lead to a PDP, so the measurement is cancelled.
                when (event.screen) {
                    Screen.PdpScreen -> transitionTo(EnteringPdpState(false, false))
                    Screen.DorveNiaScreen -> transitionTo(EnteringPdpState(true, false))
                    else -> transitionTo(CancelledState)
                }
            }
        }

        state<ExitingPlayerState> {
            on<ScreenOpened> {
                when (event.screen) {
                    // After leaving the player, the CTAs count as already drawn, so a
                    // UserInteraction can finish before any render event. DorveNiaScreen cancels
                    // here.
                    Screen.PdpScreen -> transitionTo(EnteringPdpState(false, true))

                    else -> transitionTo(CancelledState)
                }
            }
        }

        state<FinishedState> {
            // event is the one that caused entry, such as UserInteraction, PdpScreenFullyRendered,
            // AppStart or PdpScreenPartiallyRendered.
            onEnter {
                onFinished(event)
            }
            on<PdpMayBeOpened> {
                // These handlers mirror the NotStartedState ones, so a new measurement can begin
                // right after one finishes.
                when (pdpType) {
                    Screen.PdpScreen, Screen.DorveNiaScreen -> transitionTo(EnteringPdpState(false, false)) {
                        onPossiblePdpOpen(event.uptime, event.origin)
                    }

                    else -> transitionTo(WaitingForPdpState) {
                        onPossiblePdpOpen(event.uptime, event.origin)
                    }
                }
            }

            on<PlayerExit> {
                transitionTo(ExitingPlayerState) {
                    onPlayerExit(event.uptime)
                }
            }

            on<AppForegrounded> {
                when (pdpType) {
                    Screen.PdpScreen -> transitionTo(ForegroundedState)
                    else -> dontTransition()
                }
            }
        }

        state<CancelledState> {
            on<PdpMayBeOpened> {
                // These handlers mirror the NotStartedState ones, so a new measurement can begin
                // right after a cancel.
                when (pdpType) {
                    Screen.PdpScreen, Screen.DorveNiaScreen -> transitionTo(EnteringPdpState(false, false)) {
                        onPossiblePdpOpen(event.uptime, event.origin)
                    }

                    else -> transitionTo(WaitingForPdpState) {
                        onPossiblePdpOpen(event.uptime, event.origin)
                    }
                }
            }

            on<PlayerExit> {
                transitionTo(ExitingPlayerState) {
                    onPlayerExit(event.uptime)
                }
            }

            on<AppForegrounded> {
                when (pdpType) {
                    Screen.PdpScreen -> transitionTo(ForegroundedState)
                    else -> dontTransition()
                }
            }
        }
        // Cancels are detected here rather than in each handler. That way onCancelled gets the
        // state that was left and the triggering event for every path into CancelledState,
        // including the anyState ones.
        onTransition { fromState, event, toState ->
            Log2.debug(
                null, "BlendedPdpLoad"
            ) {
                "Transition: $fromState -> $toState due to $event"
            }
            if (toState == CancelledState) onCancelled(fromState, event)
        }
        // Events that no handler in the current state accepts are only logged here, and no
        // callback is invoked.
        onInvalidTransition { state, event ->
            Log2.debug(
                null, "BlendedPdpLoad"
            ) {
                "Invalid transition: $state -> ? due to $event"
            }
        }
    }
}
