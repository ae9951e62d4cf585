/*
 * Optional segment, download flag and offer window bounded by start and end instants.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
data class DeviceAvailability(
    val contentSegment: String?,
    val downloadable: Boolean?,
    val offerStartTs: Instant?,
    val offerEndTs: Instant?,
)
