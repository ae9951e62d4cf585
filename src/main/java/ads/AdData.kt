package ads

/**
 * An ad found in a manifest: where it starts in the stream and how long it runs, both in
 * milliseconds.
 */
data class AdData(
    val startPositionMs: Long,
    val durationMs: Long,
)
