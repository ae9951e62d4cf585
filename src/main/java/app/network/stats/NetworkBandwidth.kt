/*
 * Combined receive and transmit rate over a time span.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class NetworkBandwidth(
  private val rxBps: Long,
  private val txBps: Long,
  private val time: Long,
) {

  /**
   * Uses integer division: 600 rx plus 400 tx over 2 gives 500; a non-positive time gives -1.
   */
  val bytesPerSecond: Long
    get() = if (time > 0) (rxBps + txBps) / time else -1
}
