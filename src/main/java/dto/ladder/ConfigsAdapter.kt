package dto.ladder

import configs.Configs as Provider2

internal class ConfigsAdapter(
    private val configs: Provider2
) : LadderConfigs {

    /**
     * Both values are read once on first access and kept afterwards, so later provider changes are
     * not seen.
     */
    override val durationMs: Long by lazy {
        configs.get().ladderConfig().durationMs()
    }
    override val ladder: List<Int> by lazy {
        configs.get().ladderConfig().ladder()
    }
}
