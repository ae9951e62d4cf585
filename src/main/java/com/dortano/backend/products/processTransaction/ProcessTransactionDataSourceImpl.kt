package com.dortano.backend.products.processTransaction

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import errors2.toStatusPair
import app.partner.transactions.PartnerTransaction
import app.partner.transactions.ProcessTransactionException
import transactions.ProcessTransactionRequest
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

        // The event name is tracked before the request, so an attempt is recorded even if the call
        // never returns.
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.GcProcessTransactionName)

        // The request body always holds exactly one item, wrapping the given transaction.
        val requestBody = ProcessTransactionRequest(
            transactions = listOf(
                ProcessTransactionRequest.Item(
                    purchaseInformation = partnerTransactionDto,
                ),
            ),
        )

        val result = processTransactionApi.processTransaction(requestBody)
        // Status is taken from the Result whether it succeeded or failed, so both outcomes are
        // tracked before it is returned unchanged.
        val (statusCode, statusDescription) = result.toStatusPair()
        with(iapResiliencyTracker) {
            trackEvent(
                IapResiliencyEvent.GcProcessTransaction(
                    requestBody = partnerTransactionDto.toRequestString(),
                    statusCode = statusCode,
                    statusDescription = statusDescription,
                )
            )
        }

        return result
    }

    /**
     * Builds the identifier string sent to the tracker: multiple receipt IDs are joined with
     * commas, so ["a","b"] becomes "a,b" and an empty list gives an empty string. Google uses its
     * single purchase token, and the dummy transaction uses its id.
     */
    private fun PartnerTransaction.toRequestString(): String =
        when (this) {
            is PartnerTransaction.AmazonTransaction -> receiptIds.joinToString(",")
            is PartnerTransaction.GoogleTransaction -> purchaseToken
            is PartnerTransaction.HuaweiTransaction -> receiptIds.joinToString(",")
            is PartnerTransaction.SamsungTransaction -> receiptIds.joinToString(",")
            is PartnerTransaction.MetaTransaction -> receiptIds.joinToString(",")
            is PartnerTransaction.DummyTransaction -> dummyTransactionId
        }
}
