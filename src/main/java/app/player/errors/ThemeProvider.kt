/*
 * Interface for anything that exposes a PlayerError through its theme property.
 */
package app.player.errors

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ThemeProvider {
    val theme: PlayerError
}
