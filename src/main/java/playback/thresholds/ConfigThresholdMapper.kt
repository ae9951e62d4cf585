package playback.thresholds

/**
 * Reduces the value by the configured percentage and returns the first threshold
 * at or above the result, or the last threshold if none is.
 */
internal class ConfigThresholdMapper(
    private val configs: ThresholdConfigs
) : ThresholdMapper {
    override fun mapValue(sdValue: Int): Int {
        // A configured value of 20 gives a factor of 0.8, so 1000 is compared as 800.
        val delay = (100 - configs.delayMillis).toFloat() / 100
        val secure = sdValue * delay

        // Throws when the threshold list is empty, since last() has no element to return.
        return configs.thresholds
            .firstOrNull { it >= secure }
            ?: configs.thresholds.last()
    }
}
