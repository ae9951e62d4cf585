/*
 * Tracks a single app load as a state machine over AppState, driven by AppLoadState events passed
 * to dispatchEvent, and reports measured uptimes through the constructor callbacks. dispatchEvent
 * first records the screen from the latest ScreenOpened event, which the NotStarted state reads to
 * decide whether a warm or hot start counts. Cold starts, and warm starts from Splash, go to
 * browse either directly or through persona selection. Hot returns to browse go through
 * HotStarted, ReturningToBrowse or ValidBrowse. A run ends in Finished or Cancelled, and only an
 * AppVisible event moves either of them back to NotStarted for the next load.
 */
package com.galratec.telemetry.blended.appload

import com.galratec.telemetry.blended.appload.AppLoadState.AppStart.StartType
import kotlin.time.Duration
import logging.Logger
import app.mirazo.Screen
import statemachine.stateMachine

/**
 * Follows the app load from start up to the first interactive browse screen
 * and reports the measured uptimes through the given callbacks.
 */
class AppLoadStateMachine(
  onAppStart: (Duration, AppLoadState.AppStart.StartType, Boolean) -> Unit,
  onPersonaSelection: (Duration) -> Unit,
  onPersonaSelected: (Duration) -> Unit,
  onBrowseInteracted: (Duration) -> Unit,
  onBrowseDrawn: (Duration, Duration, Boolean) -> Unit,
  onFinished: (AppLoadState) -> Unit,
  onCancelled: (AppState, AppLoadState) -> Unit
) {
  // Last screen reported through ScreenOpened, used to tell warm and hot starts apart
  private var screen: Screen? = null
  /**
   * Each callback is called from the state machine below, either in an onEnter block or in the
   * side-effect block of a transition.
   */
  private val onAppStart = onAppStart
  private val onPersonaSelection = onPersonaSelection
  private val onPersonaSelected = onPersonaSelected
  private val onBrowseInteracted = onBrowseInteracted
  private val onBrowseDrawn = onBrowseDrawn
  private val onFinished = onFinished
  private val onCancelled = onCancelled

  /**
   * The machine starts in NotStarted; the handlers below are declared per state, plus the handlers
   * shared by all states.
   */
  private val stateMachine = stateMachine<AppState, AppLoadState> {
    initialState(AppState.NotStarted)

    // Losing visibility or network cancels any run in progress, but NotStarted, Finished and
    // Cancelled ignore these events, so a run that has not started or has already ended is not
    // reported as cancelled.
    anyState {
      on<AppLoadState.AppInvisible> {
        when (state) {
          AppState.NotStarted, AppState.Finished, AppState.Cancelled -> dontTransition()
          else -> transitionTo(AppState.Cancelled)
        }
      }
      on<AppLoadState.LostNetworkConnection> {
        when (state) {
          AppState.NotStarted, AppState.Finished, AppState.Cancelled -> dontTransition()
          else -> transitionTo(AppState.Cancelled)
        }
      }
    }

    state<AppState.NotStarted> {
      on<AppLoadState.AppStart> {
        // Example: a Warm start whose last ScreenOpened was Splash is measured like a cold start,
        // so it enters ColdStarted and is reported with true. A Warm or Hot start with Browse last
        // becomes HotStarted. Any other screen, including null before any ScreenOpened arrives,
        // keeps NotStarted.
        when (event.type) {
          StartType.Cold -> transitionTo(AppState.ColdStarted(event.uptime, event.type))
          StartType.Warm -> when (screen) {
            Screen.Splash -> transitionTo(AppState.ColdStarted(event.uptime, event.type))
            Screen.Browse -> transitionTo(AppState.HotStarted(event.uptime, event.finishUptime, event.type))
            else -> dontTransition()
          }
          StartType.Hot -> if (screen == Screen.Browse) {
            transitionTo(AppState.HotStarted(event.uptime, event.finishUptime, event.type))
          } else {
            dontTransition()
          }
        }
      }
      on<AppLoadState.BrowseScreenPartiallyRendered> {
        // Browse was drawn before any AppStart arrived, so its data validity is stored for
        // ReturningToBrowse to choose a path when the warm or hot AppStart follows.
        transitionTo(AppState.ReturningToBrowse(event.isDataValid))
      }
    }

    state<AppState.Finished> {
      // onFinished receives the event that caused the transition into Finished.
      onEnter {
        onFinished(event)
      }
      on<AppLoadState.AppVisible> {
        transitionTo(AppState.NotStarted)
      }
    }

    state<AppState.Cancelled> {
      // Only AppVisible leaves Cancelled, so any remaining events of the abandoned run get no
      // handler here.
      on<AppLoadState.AppVisible> {
        transitionTo(AppState.NotStarted)
      }
    }

    state<AppState.ColdStarted> {
      onEnter {
        // The third argument is true only here; every other onAppStart call in this class passes
        // false.
        onAppStart(state.uptime, state.type, true)
      }
      on<AppLoadState.ScreenOpened> {
        // After a cold start, the first screen opened chooses the branch: Browse is measured
        // directly, WhosWatching goes through persona selection, and any other screen cancels the
        // run.
        when (event.screen) {
          Screen.Browse -> transitionTo(AppState.EnteringBrowse)
          Screen.WhosWatching -> transitionTo(AppState.EnteringPersonaSelection)
          else -> transitionTo(AppState.Cancelled)
        }
      }
    }

    state<AppState.HotStarted> {
      onEnter {
        onAppStart(state.uptime, state.type, false)
      }
      on<AppLoadState.BrowseScreenPartiallyRendered> {
        // Valid data waits in ValidBrowse for persona validation. Invalid data reports a draw
        // flagged false, from finishUptime to the event's renderUptime, then keeps waiting in
        // EnteringBrowse.
        if (event.isDataValid) {
          transitionTo(AppState.ValidBrowse(state.finishUptime))
        } else {
          transitionTo(AppState.EnteringBrowse) {
            onBrowseDrawn(state.finishUptime, event.renderUptime, false)
          }
        }
      }
    }

    state<AppState.ReturningToBrowse> {
      on<AppLoadState.AppStart> {
        // Only a warm or hot start may follow an early browse render; any other start type
        // cancels. In both remaining branches the start is reported with the event's uptime, and
        // the invalid-data branch also passes finishUptime as both draw arguments.
        if (event.type != StartType.Warm && event.type != StartType.Hot) {
          transitionTo(AppState.Cancelled)
        } else if (state.isDataValid) {
          transitionTo(AppState.ValidBrowse(event.finishUptime)) {
            onAppStart(event.uptime, event.type, false)
          }
        } else {
          transitionTo(AppState.EnteringBrowse) {
            onAppStart(event.uptime, event.type, false)
            onBrowseDrawn(event.finishUptime, event.finishUptime, false)
          }
        }
      }
    }

    state<AppState.EnteringPersonaSelection> {
      on<AppLoadState.WhosWatchingScreenRendered> {
        // Either the screen rendering or an earlier user interaction starts persona selection,
        // using that event's uptime.
        transitionTo(AppState.PersonaSelection(event.uptime))
      }
      on<AppLoadState.UserInteraction> {
        transitionTo(AppState.PersonaSelection(event.uptime))
      }
    }

    state<AppState.PersonaSelection> {
      onEnter {
        onPersonaSelection(state.uptime)
      }
      on<AppLoadState.PersonaSelected> {
        transitionTo(AppState.LeavingPersonaSelection(event.uptime))
      }
      on<AppLoadState.ScreenOpened> {
        // Any screen opening before a persona is picked cancels the run.
        transitionTo(AppState.Cancelled)
      }
    }

    state<AppState.LeavingPersonaSelection> {
      onEnter {
        onPersonaSelected(state.uptime)
      }
      on<AppLoadState.ScreenOpened> {
        if (event.screen == Screen.Browse) {
          transitionTo(AppState.EnteringBrowse)
        } else {
          transitionTo(AppState.Cancelled)
        }
      }
      on<AppLoadState.UnavailableState> {
        transitionTo(AppState.Cancelled)
      }
    }

    state<AppState.EnteringBrowse> {
      on<AppLoadState.UserInteraction> {
        // An interaction that arrives before a complete, valid render still finishes the load,
        // reporting the interaction uptime.
        transitionTo(AppState.Finished) {
          onBrowseInteracted(event.uptime)
        }
      }
      on<AppLoadState.BrowseScreenPartiallyRendered> {
        // Only a complete render with valid data moves to RenderedBrowse and is reported as true.
        // Any other partial render is reported with its own data validity while the state stays
        // here.
        if (event.isDataValid && event.isComplete) {
          transitionTo(AppState.RenderedBrowse) {
            onBrowseDrawn(event.uptime, event.renderUptime, true)
          }
        } else {
          dontTransition {
            onBrowseDrawn(event.uptime, event.renderUptime, event.isDataValid)
          }
        }
      }
      on<AppLoadState.BrowseRefreshFailed> {
        transitionTo(AppState.Cancelled)
      }
      // This handler matches only the PersonaValidation(false) event value, and sends the flow
      // back to persona selection.
      on(AppLoadState.PersonaValidation(false)) {
        transitionTo(AppState.EnteringPersonaSelection)
      }
    }

    state<AppState.RenderedBrowse> {
      on<AppLoadState.UserInteraction> {
        transitionTo(AppState.Finished) {
          onBrowseInteracted(event.uptime)
        }
      }
      on<AppLoadState.BrowseScreenPartiallyRendered> {
        // An incomplete render falls back to EnteringBrowse, while a complete one keeps the state.
        // Both branches report the draw with the event's data validity.
        if (!event.isComplete) {
          transitionTo(AppState.EnteringBrowse) {
            onBrowseDrawn(event.uptime, event.renderUptime, event.isDataValid)
          }
        } else {
          dontTransition {
            onBrowseDrawn(event.uptime, event.renderUptime, event.isDataValid)
          }
        }
      }
      on<AppLoadState.BrowseScreenFullyRendered> {
        // No callback runs here; Finished reports through onFinished when it is entered.
        transitionTo(AppState.Finished)
      }
      on(AppLoadState.PersonaValidation(false)) {
        transitionTo(AppState.EnteringPersonaSelection)
      }
    }

    state<AppState.ValidBrowse> {
      on<AppLoadState.PersonaValidation> {
        // A valid persona finishes the load, reporting the stored renderUptime as both draw values
        // with valid data. An invalid persona returns to persona selection.
        when (event.isValid) {
          true -> transitionTo(AppState.Finished) {
            onBrowseDrawn(state.renderUptime, state.renderUptime, true)
          }
          false -> transitionTo(AppState.EnteringPersonaSelection)
        }
      }
    }

    onTransition { fromState, event, toState ->
      Logger.log(tag = "BlendedAppLoad") { "Transition: $fromState -> $toState due to $event" }
      // Every transition into Cancelled, from whichever handler, is reported with the state it
      // left and the event that caused it.
      if (toState == AppState.Cancelled) {
        onCancelled(fromState, event)
      }
    }

    onInvalidTransition { state, event ->
      Logger.log(tag = "BlendedAppLoad") { "Invalid transition: $state -> ? due to $event" }
    }
  }

  fun dispatchEvent(event: AppLoadState) {
    // The screen is stored before the transition, so later AppStart events in NotStarted see the
    // most recently opened screen.
    if (event is AppLoadState.ScreenOpened) {
      screen = event.screen
    }
    stateMachine.transition(event)
  }

  /**
   * The data classes carry the uptimes and flags captured when a state is entered, for their
   * onEnter callbacks or later reports; the data objects carry no values.
   */
  sealed interface AppState {
    data object Cancelled : AppState

    data class ColdStarted(val uptime: Duration, val type: AppLoadState.AppStart.StartType) : AppState

    data object EnteringBrowse : AppState

    data object EnteringPersonaSelection : AppState

    data object Finished : AppState

    data class HotStarted(
      val uptime: Duration,
      val finishUptime: Duration,
      val type: AppLoadState.AppStart.StartType
    ) : AppState

    data class LeavingPersonaSelection(val uptime: Duration) : AppState

    data object NotStarted : AppState

    data class PersonaSelection(val uptime: Duration) : AppState

    data object RenderedBrowse : AppState

    data class ReturningToBrowse(val isDataValid: Boolean) : AppState

    data class ValidBrowse(val renderUptime: Duration) : AppState
  }
}
