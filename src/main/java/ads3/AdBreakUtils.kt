package ads3

import ads.model3.AdBreak
import kotlin.math.abs

/**
 * Removes any [AdBreak] with
 * no duration or
 * no ads or,
 * when [onlyFullBreaks] is set, a total duration more than 10 off the combined ad duration
 */
fun List<AdBreak>.filterBreaks(
    onlyFullBreaks: Boolean = true
) = filter { adBreak ->
    adBreak.totalDuration > 0 &&
            adBreak.ads.isNotEmpty() &&
            (!onlyFullBreaks || adBreak.isFilledBreak())
}

/**
 * Example: ads adding up to 30005 against a break total of 30000 differ by 5 and pass, while 30011
 * fails.
 */
private fun AdBreak.isFilledBreak(): Boolean {
    val combinedAdDuration = ads.sumOf { it.duration }
    val difference = abs(combinedAdDuration - totalDuration)
    return difference <= 10L
}
