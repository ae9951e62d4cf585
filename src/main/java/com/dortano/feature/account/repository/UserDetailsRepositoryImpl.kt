/*
 * Exposes user details as flows from two sources: a database data source whose entries are mapped
 * through toProductDetails, and a Store keyed by Unit that callers can clear. Both flows drop
 * consecutive equal values, so collectors see only changes.
 */
package com.dortano.feature.account.repository

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toStoreRequest
import app.account.userdetails.UserDetailsRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import logging.Log
import mapper.toProductDetails
import app.profile2.UserDetails
import org.mobilenativefoundation.store.store5.Store
import app.report.ErrorReport

internal class UserDetailsRepositoryImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val store: Store<Unit, UserDetails>,
    private val userDetailsDatabaseDataSource: UserDetailsRepository,
) : ProfileSettingsRepository {
    override fun observeSettings(): Flow<UserDetails?> {
        // A null entry stays null through the map, so observers can tell absence from a value.
        return userDetailsDatabaseDataSource.get()
            .map { it?.toProductDetails() }
            .catch {
                // Errors are only logged; the flow then completes without emitting
                Log.error(ErrorReport(), it) { "Error on getting userDetails" }
            }
            .distinctUntilChanged()
    }

    override suspend fun refreshSettings() {
        // The clear runs on the main dispatcher whatever context the caller uses.
        withContext(dispatcherProvider.main()) {
            store.clear()
        }
    }

    override fun observeSettingsFor(strategy: FetchMode): Flow<UserDetails?> {
        // Unit is the only key, so every fetch mode reads the same single Store entry.
        return store.stream(strategy.toStoreRequest(Unit))
            .filterLoading()
            .dataValueOrNull()
            .distinctUntilChanged()
    }
}
