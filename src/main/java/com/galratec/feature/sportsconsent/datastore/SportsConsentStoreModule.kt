/*
 * Builds a Store whose fetcher sends one league's consent value to the account repository, keyed
 * by league name, logs any failure, then turns the result into a Store response. In-memory caching
 * is turned off.
 */
package com.galratec.feature.sportsconsent.datastore

import app.account.AccountRepository
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import app.report.ErrorReport
import app.apiresult.Result
import kotlinx.coroutines.CoroutineScope
import account.dto.SportsConsentValueDto
import logging.Log
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class SportsConsentStoreModule {
    fun provideSetSportsConsentStore(
        scope: CoroutineScope,
        networkDataSource: AccountRepository
    ): Store<SportsConsentStoreInput, Unit> {
        // Fetcher.ofResult needs a fetcher result, which toStoreResponse supplies; the store runs
        // in the given scope.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<SportsConsentStoreInput, Unit> { input ->
                with(input.sportsLeague.leagueName) {
                    // The payload has exactly one entry, from the league name to its consent flag.
                    val data = mapOf(
                        this to SportsConsentValueDto(
                            consent = input.consentAccepted
                        )
                    )
                    // apply only checks for failure and passes the same result on, so logging
                    // never changes what the store emits.
                    networkDataSource.updateSportsConsent(this, data).apply {
                        if (this is Result.Failure) {
                            // this@with is the league name here, because inside apply plain this
                            // is the result.
                            Log.error(ErrorReport(), throwable = toThrowable()) {
                                "Failed to check if Sports ${this@with} consent should be requested"
                            }
                        }
                    }.toStoreResponse()
                }
            }
        ).disableCache().scope(scope).build()
    }
}
