/*
 * Pairs an asset with its next step (start playback or go to upsell), a stream position and
 * call-to-action labels.
 */
package app.watchnext

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class WatchNext<T>(
    val nextAction: NextAction,
    val streamPosition: Int,
    val asset: T,
    val ctaLabel: String,
    val ctaAccessibilityLabel: String,
) {
    enum class NextAction(val action: String) {
        StartPlayback("StartPlayback"),
        GoToUpsell("GoToUpsell"),
    }
}
