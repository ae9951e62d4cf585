/*
 * Builds an uncached Store5 store that sends a PartnerTransaction to ProcessTransactionDataSource
 * and returns a ProcessTransactionResult. A success is unwrapped with valueOrDefault and falls
 * back to ProcessTransactionResult(null). A failure becomes a ProcessTransactionError that carries
 * a BillingFailure message, a boolean flag and the original throwable. For a
 * ProcessTransactionException the message and flag come from its own code fields and the
 * companion's list of known codes. Any other error uses its message and always gets a flag of
 * true.
 */
package com.dortano.feature.billing.store

import app.billing4.BillingFailure
import app.billing4.ProcessTransactionError
import app.optional.valueOrDefault
import app.partner.transactions.PartnerTransaction
import app.partner.transactions.ProcessTransactionException
import app.partner.transactions.ProcessTransactionResult
import app.apiresult.Result
import com.dortano.backend.products.processTransaction.ProcessTransactionDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map

class ProcessTransactionStoreFactory {
    @Suppress("MaxLineLength")
    fun createProcessTransactionStore(
        scope: CoroutineScope,
        processTransactionDataSource: ProcessTransactionDataSource
    ): Store<PartnerTransaction, ProcessTransactionResult> {
        // Both failure paths return early with return@ofResult, so only non-failure results reach
        // toStoreResponse.
        val fetcher = Fetcher.ofResult { partnerTransaction: PartnerTransaction ->
            processTransactionDataSource.processTransaction(partnerTransaction)
                .map { value -> value.valueOrDefault(ProcessTransactionResult(null)) }
                .let { result ->
                    if (result is Result.Failure) {
                        // The failure is turned into a throwable so its type can be checked and it
                        // can be attached to the resulting error.
                        val error = result.toThrowable()
                        // For example, errorCode "PPG_0002" gives message PPG_0002 with flag true.
                        // An errorCode of "" with description "Declined" gives message Declined
                        // with flag false, because "" is not in the list. If both fields are null,
                        // the message is UNKNOWN_TRANSACTION_ERROR and the flag is false.
                        if (error is ProcessTransactionException) {
                            // Code falls back from errorCode to description to a fixed string,
                            // skipping null or empty values at each step.
                            val errorCode = error.errorCode?.takeIf { errorCode -> errorCode.isNotEmpty() }
                                ?: error.description?.takeIf { errorCode -> errorCode.isNotEmpty() }
                                ?: "UNKNOWN_TRANSACTION_ERROR"

                            // The flag is true only when the raw errorCode is in errorCodes; a
                            // code taken from description or the fallback never matches.
                            return@ofResult FetcherResult.Error.Exception(
                                ProcessTransactionError(
                                    BillingFailure(errorCode),
                                    errorCodes.contains(error.errorCode),
                                    error
                                )
                            )
                        }

                        // Any other throwable uses its message, or UNKNOWN_ERROR when the message
                        // is null or empty.
                        return@ofResult FetcherResult.Error.Exception(
                            ProcessTransactionError(
                                BillingFailure(error.message?.takeIf { it.isNotEmpty() } ?: "UNKNOWN_ERROR"),
                                true,
                                error
                            )
                        )
                    } else {
                        // Only a non-failure result gets here, and it is passed on as a Store
                        // response.
                        return@ofResult result.toStoreResponse()
                    }

                }

        }

        return StoreBuilder.from(
            fetcher = fetcher
        ).disableCache().scope(scope).build()
    }

    /**
     * The lookup with contains is an exact, case-sensitive match. A server code must appear in
     * this list for the flag to be true.
     */
    companion object {
        // Known server error codes, matched against the exception's error code
        private val errorCodes: List<String> = listOf<String>(
            "PPG_0001",
            "PPG_0002",
            "PPG_0004",
            "PPG_0005",
            "PPG_0009",
            "PPG_0026",
            "PPG_4001",
            "PPG_4002",
            "GA_00001",
            "GA_00004",
            "PPG_0012"
        )
    }
}
