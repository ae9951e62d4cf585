/*
 * Timed items are placed on a timeline: each one spans from startPositionMs to startPositionMs +
 * durationMs, which is the end that isContiguous computes.
 */
package ads3

interface TimedItem {
    val startPositionMs: Long
    val durationMs: Long
}
