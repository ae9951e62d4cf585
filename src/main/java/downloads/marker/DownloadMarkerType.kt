/*
 * Lists the download event kinds, each carrying the name sent to tracking.
 */
package downloads.marker

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
enum class DownloadMarkerType(val eventName: String) {
    DownloadTime("DownloadTime"),
    DownloadQueueTime("DownloadQueueTime"),
}
