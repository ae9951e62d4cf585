package playback.thresholds

/**
 * Settings consumed by ConfigThresholdMapper; thresholds are scanned in list order.
 */
interface ThresholdConfigs {
    /**
     * Threshold values, checked in order
     * @return List<Int>
     */
    val thresholds: List<Int>

    /**
     * Percentage by which a value is reduced before it is matched to a threshold
     * @return Long
     */
    val delayMillis: Long
}
