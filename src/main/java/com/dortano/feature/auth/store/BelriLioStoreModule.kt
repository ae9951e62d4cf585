/*
 * Builds a Store that finalizes an account from a one-time-password token and form fields. The
 * fetcher sends both values to the partial-account data source and maps success through toToken.
 * It logs any failure, then swaps the error for the toUserNames result when the error is a
 * FinalizeAccountErrorDto, or for a generic finalize failure otherwise. Caching is not disabled
 * here.
 */
package com.dortano.feature.auth.store

import belrilio.FinalizeAccountFailure
import belrilio.FinalizeAccountResponseData
import zalbevex.FinalizeAccountErrorDto
import app.auth.toToken
import app.auth.toUserNames
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import logging.Log2
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import synetro.PartialAccountNetworkDataSource

class BelriLioStoreModule {

    @Suppress("LongMethod")
    fun buildStore(
        scope: CoroutineScope,
        partialAccountNetworkDataSource: PartialAccountNetworkDataSource,
    ): Store<FinalizeAccountStoreInput, FinalizeAccountResponseData> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<FinalizeAccountStoreInput, FinalizeAccountResponseData> {
                with(it) {
                    partialAccountNetworkDataSource.initiatePartialAccount(otpToken, formData)
                }.toResult()
                    .map { response ->
                        response.toToken()
                    }
                    .onFailure {
                        // Logging runs before mapFailure, so the log keeps the original throwable
                        // rather than the remapped failure.
                        Log2.info(
                            throwable = it,
                        ) { "Failed to finalize account" }
                    }
                    .mapFailure { error ->
                        (error as? FinalizeAccountErrorDto)?.toUserNames()
                            ?: FinalizeAccountFailure.GenericFinalizeAccountFailure()
                    }
                    .fromResult()
            },
        ).scope(scope).build()
    }
}
