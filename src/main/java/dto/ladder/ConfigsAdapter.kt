/*
 * Supplies ladder settings from Configs, reading each value lazily on first access and reusing it
 * for every later read.
 */
package dto.ladder

import configs.Configs

internal class ConfigsAdapter(
    private val configs: Configs
) : LadderConfigs {

    override val durationMs: Long by lazy {
        configs.get().ladderConfig().durationMs()
    }
    override val ladder: List<Int> by lazy {
        configs.get().ladderConfig().ladder()
    }
}
