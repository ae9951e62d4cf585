/*
 * Describes one static image ad; every field except beacons is nullable.
 */
package ads2

public data class StaticAd(
    val adId: String?,
    val availId: String?,
    val image: String?,
    val creativeType: String?,
    val durationInSeconds: Double?,
    val beacons: Beacons,
    val basePosition: Int?,
    val altText: String?,
    val frequencyDurationInSeconds: Int?
)
