/*
 * Groups a uuid, nullable discovery and playout segment lists, asset and persona type strings, and
 * an optional retry deadline.
 */
package app.binge3

data class GetBingeInput(
    val uuid: String,
    val discoveryContentSegments: List<String>?,
    val playoutContentSegments: List<String>?,
    val assetType: String,
    val personaType: String,
    val retryAfterDeadline: Long?
)
