/*
 * Turns PlayerControlEvents into playback calls through a state table that starts in
 * NotInitialized. Callers only use dispatch; each state class lists the event classes it accepts
 * and the state each leads to, and the Playing block binds onPlay and onPause to that state.
 * FinishedEvent is listed once for all states. Events a state does not list reach only the debug
 * log.
 */
package playercontrol

import logging.Log2
import ye.g_2
import ye.i_2

class PlayerControlStateMachine(
    private val onPlay: () -> Unit,
    private val onPause: () -> Unit,
) {
    private val stateMachine = i_2.a<PlayerControlState, PlayerControlEvent> {
        // Initial state
        c(PlayerControlState.NotInitializedState)

        // Rules that apply in every state
        a {
            e(g_2.a(PlayerControlEvent.FinishedEvent::class.java)) {
                // In NotInitialized, Finished takes the other branch rather than Idle, so an
                // uninitialized player never lands in Idle, where only RestartEvent is listed.
                if (b() != PlayerControlState.NotInitializedState) {
                    f(PlayerControlState.IdleState)
                } else {
                    d()
                }
            }
        }

        f(g_2.a(PlayerControlState.NotInitializedState::class.java)) {
            e(g_2.a(PlayerControlEvent.ReadyEvent::class.java)) {
                f(PlayerControlState.PlayingState)
            }

            // An auto pause before readiness does not hold playback: its waiting state still goes
            // to Playing on ReadyEvent.
            e(g_2.a(PlayerControlEvent.AutoPauseEvent::class.java)) {
                f(PlayerControlState.WaitingInitializationToAutoPlayState)
            }

            e(g_2.a(PlayerControlEvent.ManualPauseEvent::class.java)) {
                f(PlayerControlState.WaitingInitializationToManualPlayState)
            }
        }

        f(g_2.a(PlayerControlState.WaitingInitializationToAutoPlayState::class.java)) {
            e(g_2.a(PlayerControlEvent.ReadyEvent::class.java)) {
                f(PlayerControlState.PlayingState)
            }
        }

        f(g_2.a(PlayerControlState.WaitingInitializationToManualPlayState::class.java)) {
            e(g_2.a(PlayerControlEvent.ReadyEvent::class.java)) {
                f(PlayerControlState.ReadyToManualPlayState)
            }
        }

        f(g_2.a(PlayerControlState.ReadyToManualPlayState::class.java)) {
            e(g_2.a(PlayerControlEvent.ManualPlayEvent::class.java)) {
                f(PlayerControlState.PlayingState)
            }
        }

        f(g_2.a(PlayerControlState.IdleState::class.java)) {
            e(g_2.a(PlayerControlEvent.RestartEvent::class.java)) {
                f(PlayerControlState.PlayingState)
            }
        }

        // Resume must match the pause kind: AutoPaused lists only AutoPlayEvent and ManuallyPaused
        // only ManualPlayEvent, so a manual pause outlasts any AutoPlayEvent.
        f(g_2.a(PlayerControlState.AutoPausedState::class.java)) {
            e(g_2.a(PlayerControlEvent.AutoPlayEvent::class.java)) {
                f(PlayerControlState.PlayingState)
            }
        }

        f(g_2.a(PlayerControlState.ManuallyPausedState::class.java)) {
            e(g_2.a(PlayerControlEvent.ManualPlayEvent::class.java)) {
                f(PlayerControlState.PlayingState)
            }
        }

        // Example: NotInitialized -- Ready -> Playing runs onPlay; Playing -- Finished -> Idle
        // then runs onPause, since leaving this state is what pauses.
        f(g_2.a(PlayerControlState.PlayingState::class.java)) {
            // Playback runs only while in this state
            g {
                onPlay()
            }
            i {
                onPause()
            }

            e(g_2.a(PlayerControlEvent.AutoPauseEvent::class.java)) {
                f(PlayerControlState.AutoPausedState)
            }

            e(g_2.a(PlayerControlEvent.ManualPauseEvent::class.java)) {
                f(PlayerControlState.ManuallyPausedState)
            }
        }

        // Logs every accepted transition
        e { fromState, event, toState ->
            Log2.debug(tag = "PlayerControlStateMachine") { "Transition: ( $fromState ) -- $event -> ( $toState )" }
        }

        // Logs events the current state does not handle
        d { state, event ->
            Log2.debug(tag = "PlayerControlStateMachine") { "Invalid transition: ( $state ) -- $event -> ( ? )" }
        }
    }

    /**
     * No result is returned, so a rejected event shows up only in the debug log.
     */
    fun dispatch(event: PlayerControlEvent) {
        stateMachine.j(event)
    }
}
