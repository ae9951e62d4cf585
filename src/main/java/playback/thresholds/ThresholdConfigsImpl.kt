package playback.thresholds

import configs.Configs

/**
 * Reads the threshold settings from the configuration on first access
 * and keeps them afterwards.
 */
internal class ThresholdConfigsImpl(
    private val configs: Configs
) : ThresholdConfigs {
    /**
     * Each lazy value reads the configuration once, so later configuration changes are not seen.
     */
    override val delayMillis: Long by lazy {
        configs.get().thresholdConfig().delay()
    }

    override val thresholds by lazy {
        configs.get().thresholdConfig().values()
    }
}
