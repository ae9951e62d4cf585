/*
 * Module-internal record of a period id, a start time and duration in milliseconds, and an event
 * data string.
 */
package ads.model

internal data class ManifestAdData(
    val periodId: String,
    val startTimeMs: Long,
    val durationMs: Long,
    val eventData: String,
)
