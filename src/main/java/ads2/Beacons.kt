/*
 * Holds the beacon strings for each tracked ad event, one list apiece.
 */
package ads2

public data class Beacons(
    val adBreakStart: List<String>,
    val adBreakEnd: List<String>,
    val complete: List<String>,
    val error: List<String>,
    val impression: List<String>,
)
