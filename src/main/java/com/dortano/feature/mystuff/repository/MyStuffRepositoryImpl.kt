/*
 * Adds and removes My Stuff assets by driving two Store5 stores keyed by asset id. Each call skips
 * cached data with a fresh read request and returns the first converted result.
 */
package com.dortano.feature.mystuff.repository

import com.dortano.core.repository.extensions.toResult
import app.errors3.AssetError as AddToMyStuffError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

public class MyStuffRepositoryImpl(
    private val addToMyStuffStore: Store<String, Unit>,
    private val removeFromMyStuffStore: Store<String, Unit>,
) : MyStuffEditRepository {

    override suspend fun remove(id: String): Result<Unit, Throwable> {
        // first() returns one result and stops collecting the stream.
        return removeFromMyStuffStore.stream(StoreReadRequest.fresh(id))
            .toResult()
            .first()
    }

    /**
     * Failures from the add store are narrowed to AssetError by a cast, which matches the
     * AssetAlreadyAdded and UnknownError values its fetcher builds. Successes are rewrapped
     * unchanged.
     */
    override suspend fun add(id: String): Result<Unit, AddToMyStuffError> {
        return addToMyStuffStore.stream(StoreReadRequest.fresh(id))
            .toResult()
            .map<Result<Unit, Throwable>, Result<Unit, AddToMyStuffError>> { value ->
                when (value) {
                    is Result.Success -> Result.Success(value.value)
                    is Result.Failure -> Result.Failure(value.error as AddToMyStuffError)
                }
            }
            .first()
    }
}
