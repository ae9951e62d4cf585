package app.media.dash

/**
 * Rate limiter for logging. Allows logging once per specified time interval per function.
 *
 * @param logRateMs The minimum time interval between logs in milliseconds
 */
class LogRateLimiter(private val logRateMs: Long) {
    /**
     * Keeps the last accepted time per name; entries are never removed, and the map is not
     * synchronized.
     */
    private val lastLogTimes = HashMap<String, Long>()

    /**
     * Checks if a function should log based on the rate limit.
     *
     * @param functionName The name of the function requesting to log
     * @param currentTimeMs The current time in milliseconds
     * @return true if the function should log, false otherwise
     */
    fun shouldLog(functionName: String, currentTimeMs: Long = System.currentTimeMillis()): Boolean {
        val lastLogTime = lastLogTimes[functionName]
        // A name never seen counts as logged at time 0, so its first call passes whenever the
        // current time exceeds the interval. The comparison is strict, so a gap of exactly
        // logRateMs is still blocked.
        return if (currentTimeMs - (lastLogTime ?: 0L) > logRateMs) {
            lastLogTimes[functionName] = currentTimeMs
            true
        } else {
            false
        }
    }
}
