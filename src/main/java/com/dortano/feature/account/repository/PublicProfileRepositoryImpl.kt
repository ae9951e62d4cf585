package com.dortano.feature.account.repository

import app.profile2.UserDetails
import common.result.Result
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.account.mapper.toUserDetails
import com.dortano.feature.account.store.PublicProfileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.I
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.x
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Profile reads go through one store, while privacy agreement writes go through a separate store
 * keyed by the accepted flag.
 */
class PublicProfileRepositoryImpl(
    private val store: Store<Unit, UserDetails>,
    private val privacyAgreementStore: Store<Boolean, Unit>,
    publicProfileDataSource: PublicProfileDataSource,
) : PublicProfileRepository {
    /**
     * Built once per instance from the data source, so every observeProfile call returns this same
     * flow; a null profile maps to null.
     */
    private val profileFlow: Flow<UserDetails?> =
        publicProfileDataSource.getPublicProfile().map { it?.toUserDetails() }

    override suspend fun refreshProfile() {
        store.b()
    }

    /**
     * Loading emissions are dropped and non-data responses become null before reaching collectors.
     */
    override fun streamProfile(storeReadRequest: StoreReadRequest<Unit>): Flow<UserDetails?> {
        return store
            .stream(storeReadRequest)
            .filterLoading()
            .dataValueOrNull()
            .x()
    }

    override suspend fun updatePrivacyAgreement(isAccepted: Boolean): Result<Unit, Throwable> {
        // A fresh request with the new acceptance value as key, so the write always goes past any
        // cached result.
        return privacyAgreementStore
            .stream(StoreReadRequest.fresh(isAccepted))
            .toResult()
            .I()
    }

    override fun observeProfile(): Flow<UserDetails?> = profileFlow
}
