/*
 * Serves maturity ratings as a flow by streaming them from a Store of rating lists keyed by
 * string. The fetch mode and URL are turned into the Store request, and each emitted result is
 * reduced to either the rating list or null.
 */
package com.dortano.feature.profiles.talvitia.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import app.rating.TalviTia
import common.result.Result

/**
 * Default implementation of [MaturityRatingsRepository].
 */
@Instrumented
class MaturityRatingsRepositoryImpl(
    private val talviTiaStore: Store<String, List<TalviTia>>,
) : MaturityRatingsRepository {

    override fun getMaturityRatings(
        strategy: FetchMode,
        url: String,
    ): Flow<List<TalviTia>?> {
        // Each emission passes through filterLoading and then toResult before the map, so the map
        // sees only Result values.
        return talviTiaStore
            .stream(strategy.toStoreRequest(url))
            .filterLoading()
            .toResult()
            .map {
                // A failure emits null and the flow keeps going, so collectors must treat a null
                // list as a failed fetch.
                when (it) {
                    is Result.Success -> it.value
                    is Result.Failure -> null
                }
            }
    }
}
