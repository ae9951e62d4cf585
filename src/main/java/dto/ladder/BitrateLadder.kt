package dto.ladder

/**
 * Implementations choose one ladder entry for an available amount.
 */
internal interface BitrateLadder {

    /**
     * Maps the given value to an entry of the ladder.
     */
    fun selectTier(available: Int): Int
}
