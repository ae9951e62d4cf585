/*
 * Holds one serializable record of a download event: its kind, the asset details, quality and
 * concurrency, plus optional timing and size fields that default to null, with isFinished
 * defaulting to false.
 */
package downloads.marker

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer

/**
 * startedTime is encoded through JavaInstantStringSerializer rather than a default serializer, and
 * its null default lets a record omit it.
 */
@Instrumented
@Serializable
data class DownloadMarker(
    val contentId: String,
    val eventType: DownloadMarkerType,
    val assetId: String,
    val assetName: String,
    val assetType: String,
    val downloadQuality: String,
    val concurrency: Int,
    @Serializable(JavaInstantStringSerializer::class) val startedTime: Instant? = null,
    val isFinished: Boolean = false,
    val elapsedTimeMillis: Long? = null,
    val startTimeMillis: Long? = null,
    val downloadSize: String? = null,
)
