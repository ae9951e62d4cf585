/*
 * The three load statuses that LoadStateReporter tracks and publishes.
 */
package app.player.retry

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal enum class LoadState {
    Idle,
    Loading,
    Reading,
}
