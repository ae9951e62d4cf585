package app.activity

/**
 * Checks if the condition is satisfied.
 */
fun interface BooleanCondition {
    /**
     * Evaluated on each call, so the result can change between calls.
     */
    operator fun invoke(): Boolean
}
