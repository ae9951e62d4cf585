package com.dortano.core.initializers.syncprecondition

/**
 * A check run by [PreconditionExecutor]. The first precondition that returns a non-null result
 * stops the remaining ones and its result is returned.
 */
interface Precondition<out T> {
    /**
     * Null lets execution continue; non-null short-circuits and becomes the executor's result.
     */
    suspend fun run(): T?
}
