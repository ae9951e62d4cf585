/*
 * Runs an ordered array of preconditions, yielding one optional result.
 */
package com.dortano.core.initializers.syncprecondition

interface PreconditionExecutor {
    suspend fun <T> run(preconditionsList: Array<Precondition<T>>): T?
}
