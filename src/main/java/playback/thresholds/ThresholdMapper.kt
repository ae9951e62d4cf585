package playback.thresholds

/**
 * Contract for snapping an integer value onto a fixed set of thresholds.
 */
interface ThresholdMapper {
    /**
     * Maps the given value to one of the configured thresholds
     * @param sdValue Int
     * @return Int
     */
    fun mapValue(sdValue: Int): Int
}
