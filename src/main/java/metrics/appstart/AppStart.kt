/*
 * Records an app start's type, duration and slowness as a trigger.
 */
package metrics.appstart

import kotlin.time.Duration

data class AppStart(
    val type: StartType,
    val duration: Duration,
    val isSlowStart: Boolean,
) : Trigger {
    enum class StartType {
        Cold, Warm, Hot
    }
}
