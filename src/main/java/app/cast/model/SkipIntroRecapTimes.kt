/*
 * Groups six integers: show, hide and seek-point values for the intro and for the recap.
 */
package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class SkipIntroRecapTimes(
    val showIntro: Int,
    val hideIntro: Int,
    val seekPointSkipIntro: Int,
    val showRecap: Int,
    val hideRecap: Int,
    val seekPointSkipRecap: Int
) {
    companion object
}
