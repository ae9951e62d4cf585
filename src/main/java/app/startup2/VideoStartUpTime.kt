/*
 * Pairs a startup group label with a measured duration.
 */
package app.startup2

data class VideoStartUpTime(
    val group: String,
    val duration: Long,
)
