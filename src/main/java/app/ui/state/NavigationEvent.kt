/*
 * Navigation intents for this UI; the only event defined is going back.
 */
package app.ui.state

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationIntent

@Instrumented
public sealed interface NavigationEvent : NavigationIntent {
    public data object NavigateBack : NavigationEvent
}
