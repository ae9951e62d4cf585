/*
 * Holds whether a roadblock should be displayed or reset, with a reason.
 */
package roadblock

data class RoadblockInfo(
    val shouldDisplay: Boolean,
    val shouldReset: Boolean,
    val reason: String,
)
