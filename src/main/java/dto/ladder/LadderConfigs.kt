/*
 * BitrateLadderSelector treats durationMs as a percentage cut and searches ladder in order.
 */
package dto.ladder

internal interface LadderConfigs {

    val durationMs: Long
    /**
     * Must not be empty, because the selector's fallback calls last() on it.
     */
    val ladder: List<Int>
}
