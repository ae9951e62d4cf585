/*
 * Sends a single partner transaction to the process-transaction endpoint and reports it to the IAP
 * resiliency tracker. processTransaction first records the event name and wraps the transaction in
 * a one-element request body. It then calls ProcessTransactionApi, logs a GCProcessTransaction
 * event with the status pair and an identifier string, and returns the result unchanged.
 */
package com.dortano.backend.products.processTransaction

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import errors2.toStatusPair
import app.partner.transactions.PartnerTransaction
import app.partner.transactions.ProcessTransactionException
import app.partner.transactions.ProcessTransactionBody as ProcessTransactionRequest
import app.partner.transactions.ProcessTransactionResult
import java.util.Optional

@Instrumented
internal class ProcessTransactionDataSourceImpl(
    private val processTransactionApi: ProcessTransactionApi,
    private val iapResiliencyTracker: IapResiliencyEventListener,
) : ProcessTransactionDataSource {

    override suspend fun processTransaction(
        partnerTransactionDto: PartnerTransaction
    ): Result<Optional<ProcessTransactionResult>, ProcessTransactionException> {

        // This is logged before the request, so it comes before the outcome event.
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.GcProcessTransaction)

        // The body takes a list, but this method always sends exactly one transaction.
        val requestBody = ProcessTransactionRequest(
            transactions = listOf(
                ProcessTransactionRequest.TransactionDto(
                    transaction = partnerTransactionDto,
                ),
            ),
        )

        val result = processTransactionApi.processTransaction(requestBody)
        val (statusCode, statusDescription) = result.toStatusPair()
        // The event is built from whatever result came back, so failures are tracked as well as
        // successes.
        with(iapResiliencyTracker) {
            trackEvent(
                IapResiliencyEvent.GCProcessTransaction(
                    transactionID = partnerTransactionDto.toRequestString(),
                    httpStatusCode = statusCode,
                    resultCode = statusDescription,
                )
            )
        }

        return result
    }

    /**
     * Builds the transactionID for tracking. Stores with receipt lists join them with commas, so
     * receipts a and b give "a,b" and an empty list gives "". Google uses its purchase token and
     * Dummy uses its id. The when has no else, so any new PartnerTransaction subtype needs a
     * branch here.
     */
    private fun PartnerTransaction.toRequestString(): String =
        when (this) {
            is PartnerTransaction.Amazon -> receiptIds.joinToString(",")
            is PartnerTransaction.Google -> purchaseToken
            is PartnerTransaction.Huawei -> receiptIds.joinToString(",")
            is PartnerTransaction.Samsung -> receiptIds.joinToString(",")
            is PartnerTransaction.Meta -> receiptIds.joinToString(",")
            is PartnerTransaction.Dummy -> dummyTransactionId
        }
}
