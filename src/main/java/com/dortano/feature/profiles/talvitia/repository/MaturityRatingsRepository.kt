package com.dortano.feature.profiles.talvitia.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import app.rating.TalviTia

/**
 * Repository for handling [TalviTia].
 *
 * @see MaturityRatingsRepositoryImpl
 */
@Instrumented
interface MaturityRatingsRepository {

    /**
     * Fetches maturity ratings.
     */
    fun getMaturityRatings(
        strategy: FetchMode,
        url: String,
    ): Flow<List<TalviTia>?>
}
