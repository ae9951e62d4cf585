/*
 * Declares public profile access: refreshing, streaming through a Store5 read request, plain
 * observation, and a privacy agreement update.
 */
package com.dortano.feature.account.repository

import app.profile2.PublicProfile
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

interface PublicProfileRepository {
    suspend fun refreshProfile()

    fun streamProfile(storeReadRequest: StoreReadRequest<Unit>): Flow<PublicProfile?>

    /**
     * Reports the outcome as a Result carrying either Unit or the thrown error.
     */
    suspend fun updatePrivacyAgreement(isAccepted: Boolean): Result<Unit, Throwable>

    fun observeProfile(): Flow<PublicProfile?>
}
