/*
 * Hides how one partner store transaction is sent to the backend. Success gives an Optional result
 * that may be empty, and failure gives a ProcessTransactionException.
 * ProcessTransactionDataSourceImpl implements it.
 */
package com.dortano.backend.products.processTransaction

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import app.partner.transactions.PartnerTransaction
import app.partner.transactions.ProcessTransactionException
import app.partner.transactions.ProcessTransactionResult
import java.util.Optional

@Instrumented
interface ProcessTransactionDataSource {

    suspend fun processTransaction(
        partnerTransactionDto: PartnerTransaction
    ): Result<Optional<ProcessTransactionResult>, ProcessTransactionException>
}
