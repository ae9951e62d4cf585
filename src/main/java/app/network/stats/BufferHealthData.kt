/*
 * Buffer snapshot in milliseconds; limitedBufferInMs is -1 when no memory limit applies.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class BufferHealthData(
  val bufferInMs: Long,
  val minBufferInMs: Long,
  val maxBufferInMs: Long,
  val limitedBufferInMs: Long,
) : HealthData()
