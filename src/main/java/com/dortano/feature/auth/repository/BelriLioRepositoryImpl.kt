/*
 * Finalizes a partial account through a Store5 store and builds the finalization form from
 * configuration. The form is the configs provider's belriLio section converted with toProfile.
 * Submission builds a store key from the token and the field inputs, asks for a fresh read, and
 * turns the first result of the converted stream into a typed Result.
 */
package com.dortano.feature.auth.repository

import app.auth.toProfile
import provider.ConfigsProvider
import common.result.Result
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.repository.extensions.toResult
import belrilio.FinalizeAccountFailure
import belrilio.BelriLioForm
import belrilio.FinalizeAccountResponseData
import com.dortano.feature.auth.store.FinalizeAccountStoreInput
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class BelriLioRepositoryImpl(
    private val config: ConfigsProvider,
    private val store: Store<FinalizeAccountStoreInput, FinalizeAccountResponseData>,
) : BelriLioRepository {
    override fun getFinalizationInfo(): BelriLioForm =
        config.get().auth().belriLio().toProfile()

    override suspend fun finalizePartialAccount(
        otpToken: String?,
        fieldInputs: Map<String, String?>
    ): Result<FinalizeAccountResponseData, FinalizeAccountFailure> {
        // A fresh request bypasses cached data. A null token becomes an empty string. Only entries
        // passing isNotNullOrEmpty are kept, and their values are made non-null with orEmpty, so
        // the store key's form data has no null values.
        val result = store.stream(
            StoreReadRequest.fresh(
                FinalizeAccountStoreInput(
                    otpToken = otpToken.orEmpty(),
                    formData = fieldInputs.toMap().filter { (_, value) -> value.isNotNullOrEmpty() }
                        .mapValues { (_, value) -> value.orEmpty() },
                )
            )
        ).toResult().first()
        // The cast assumes every failure from this store is an FinalizeAccountFailure; any
        // other error type throws ClassCastException here instead of returning a Failure.
        return when (result) {
            is Result.Success -> Result.Success(result.value)
            is Result.Failure -> Result.Failure(result.error as FinalizeAccountFailure)
        }
    }
}
