package app.player2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.controllers.AudioController

/**
 * Interface for managing and providing access to the state of an audio controller.
 *
 * This interface defines the contract for components responsible for holding and
 * emitting the current state of an audio control, represented by `MuteState`.
 * Implementations are expected to expose the current state via a `StateFlow`
 * for observation and provide a mechanism to update the state.
 */
@Instrumented
interface StateHolder : AudioController
