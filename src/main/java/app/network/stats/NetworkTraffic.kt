package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

/** Bytes received and sent over one sampling interval; [value] is their sum, as the charts plot it. */
@Instrumented
data class NetworkTraffic(
  val receivedBytes: Long,
  val sentBytes: Long,
) {
  val value: Float
    get() = (receivedBytes + sentBytes).toFloat()
}
