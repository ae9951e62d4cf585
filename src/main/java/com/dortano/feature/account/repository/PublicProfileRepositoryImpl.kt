/*
 * Serves the public profile from two paths: a Store5 store keyed by Unit for streaming and
 * refreshing, and a data source whose profile flow is mapped for plain observation. The privacy
 * agreement update uses a second store keyed by the accepted flag and reads only its first result.
 */
package com.dortano.feature.account.repository

import app.profile2.PublicProfile
import common.result.Result
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.account.mapper.toPublicProfile
import com.dortano.feature.account.store.PublicProfileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

class PublicProfileRepositoryImpl(
    private val store: Store<Unit, PublicProfile>,
    private val privacyAgreementStore: Store<Boolean, Unit>,
    publicProfileDataSource: PublicProfileDataSource,
) : PublicProfileRepository {
    /**
     * Built once at construction, so every observeProfile call returns this same mapped flow; a
     * null source value stays null.
     */
    private val profileFlow: Flow<PublicProfile?> =
        publicProfileDataSource.publicProfile.map { it?.toPublicProfile() }

    /**
     * Refresh fetches nothing here; it only clears the store, so a later stream has to load the
     * profile again.
     */
    override suspend fun refreshProfile() {
        store.clear()
    }

    /**
     * Store responses pass through filterLoading and dataValueOrNull, and distinctUntilChanged
     * then drops consecutive equal values.
     */
    override fun streamProfile(storeReadRequest: StoreReadRequest<Unit>): Flow<PublicProfile?> {
        return store
            .stream(storeReadRequest)
            .filterLoading()
            .dataValueOrNull()
            .distinctUntilChanged()
    }

    /**
     * The flag is the store key and the request is fresh, so the store skips its cache; first ends
     * collection after one converted emission.
     */
    override suspend fun updatePrivacyAgreement(isAccepted: Boolean): Result<Unit, Throwable> {
        return privacyAgreementStore
            .stream(StoreReadRequest.fresh(isAccepted))
            .toResult()
            .first()
    }

    override fun observeProfile(): Flow<PublicProfile?> = profileFlow
}
