package com.dortano.feature.account.repository

import app.profile2.UserDetails
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Profile reads and privacy agreement updates for the public profile.
 */
interface PublicProfileRepository {
    suspend fun refreshProfile()

    fun streamProfile(storeReadRequest: StoreReadRequest<Unit>): Flow<UserDetails?>

    suspend fun updatePrivacyAgreement(isAccepted: Boolean): Result<Unit, Throwable>

    fun observeProfile(): Flow<UserDetails?>
}
