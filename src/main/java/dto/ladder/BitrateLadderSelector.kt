package dto.ladder

internal class BitrateLadderSelector(
    private val configs: LadderConfigs,
) : BitrateLadder {
    // Reduces the value by the configured percentage, then picks the first ladder entry at or above it, else the last one.
    override fun selectTier(available: Int): Int {
        // A value of 20 gives factor 0.8; values above 100 make the factor negative, so the first
        // entry is picked.
        val durationFactor = (100 - configs.durationMs).toFloat() / 100f
        val scale = available.toFloat() * durationFactor
        // Assumes an ascending ladder; an empty ladder makes last() throw.
        return configs.ladder.firstOrNull { scale <= it } ?: configs.ladder.last()
    }
}
