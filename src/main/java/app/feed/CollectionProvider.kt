/*
 * Supplies collections as a Flow in which each emission is a Result holding either a collection or
 * a Throwable.
 */
package app.feed

import common.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * Source of [ZentaBexCollection]s.
 */
fun interface CollectionProvider {
    fun get(): Flow<Result<ZentaBexCollection, Throwable>>
}
