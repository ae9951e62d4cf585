package lorberio

import kotlin.random.Random

/**
 * When to fetch the channel guide again, from its answer.
 */
object TimeOffsets {

    /**
     * Seconds from now until the next refresh: the soonest refresh any link asks for, spread by a
     * random number of seconds within the jitter range (both ends included) so that clients do not
     * all refresh at once. Null when the answer carries no links.
     */
    fun nextRefreshSeconds(offsets: List<LinkDto>, jitter: SlotDto): Int? {
        val soonest = offsets.minOfOrNull { it.nextRefreshSeconds } ?: return null
        val spread = if (jitter.maxSeconds > jitter.minSeconds) {
            Random.nextInt(jitter.minSeconds, jitter.maxSeconds + 1)
        } else {
            jitter.minSeconds
        }
        return soonest + spread
    }
}
