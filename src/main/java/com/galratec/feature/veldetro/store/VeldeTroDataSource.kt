/*
 * Builds a Store that fetches UserVeldeTroMetadata for each VeldeTroStoreInput from the
 * next-action repository. A success hands the response's behaviour and a cache-control max-age to
 * the entry factory. A failure becomes a Store error with an empty message, so callers get no
 * failure detail.
 */
package com.galratec.feature.veldetro.store

import app.cache.EntryFactory
import kotlinx.coroutines.CoroutineScope
import app.apiresult.Result
import app.nba.JourneyNextActionRepository
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import network.ResultMapper
import app.sharing.UserVeldeTroState

class VeldeTroDataSource {

    fun createStore(
        scope: CoroutineScope,
        nextActionNetworkDataSource: JourneyNextActionRepository,
        userVeldeTroFlaggedDtoMapper: EntryFactory
    ): Store<VeldeTroStoreInput, UserVeldeTroState.UserVeldeTroMetadata> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { key: VeldeTroStoreInput ->
                when (
                    val result = nextActionNetworkDataSource.fetchNextAction(
                        key.journeyType,
                        key.deviceMaid,
                        key.widgets,
                    )
                ) {
                    is Result.Success -> {
                        // Takes the digits after max-age= in cache-control. For example, "public,
                        // max-age=600" gives 600. A missing header is searched as an empty string,
                        // matches nothing and yields null.
                        val maxAge = Regex("max-age=(\\d+)")
                            .find(ResultMapper.getHeader(result, "cache-control") ?: "")
                            ?.groupValues
                            ?.get(1)
                            ?.toLong()

                        // orElse(null) passes null behaviour when the response has no value, and a
                        // null maxAge falls back to DEFAULT_MAX_AGE of 3600.
                        FetcherResult.Data(
                            userVeldeTroFlaggedDtoMapper.create(
                                result.value.orElse(null)?.behaviour,
                                maxAge ?: DEFAULT_MAX_AGE,
                            ),
                        )
                    }
                    is Result.Failure -> FetcherResult.Error.Message("")
                }
            },
        ).scope(scope).build()
    }

    companion object {
        // Used when the response carries no cache-control max-age.
        private const val DEFAULT_MAX_AGE = 3600L
    }
}
