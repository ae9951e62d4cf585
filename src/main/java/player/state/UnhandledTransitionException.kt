/*
 * Reports an event a state did not override, naming controller tag, state class and transition
 * method.
 */
package player.state

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class UnhandledTransitionException(
    private val tag: String,
    private val currentState: String,
    private val transition: String
) : IllegalStateException(
    "$tag $currentState received unhandled $transition"
)
