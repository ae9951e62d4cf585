/*
 * Companion creative with size, duration and static resource. Only status is mutable, tracking
 * playback.
 */
package ads.model3

data class CompanionAdData(
    val name: String?,
    val identifier: String?,
    val duration: String,
    val durationInSeconds: Float,
    val width: Int,
    val height: Int,
    val staticResource: String,
    val staticResourceCreativeType: String,
    var status: AdPlaybackStatus
)
