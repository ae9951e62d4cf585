/*
 * Contract for a player listener that yields one type of health sample under a key.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.VideoDebugListener

@Instrumented
interface HealthCollector<T : HealthData> : VideoDebugListener {
  fun isSupported() = true
  fun key(): String
  suspend fun collect(): T
}
