/*
 * Declares the contract for running one billing transaction and getting either a
 * ProcessTransactionResponse or a ProcessTransactionError back.
 */
package com.dortano.feature.billing.repository

import com.dortano.feature.billing.models.BillingTransaction
import app.billing4.ProcessTransactionError
import app.billing4.ProcessTransactionResponse
import common.result.Result

interface BillingRepository {
    suspend fun processTransaction(params: ProcessTransactionInput): Result<ProcessTransactionResponse, ProcessTransactionError>

    data class ProcessTransactionInput(val transaction: BillingTransaction)
}
