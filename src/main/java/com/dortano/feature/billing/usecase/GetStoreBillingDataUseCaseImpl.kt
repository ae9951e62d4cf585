/*
 * Fetches store billing data for a list of SKUs in two stages. First it asks the billing client to
 * query SKU details. If that does not fail, it waits for the first event on the billing event
 * channel, which carries the plan data or the store error. Every path first tracks the GetSkuInfo
 * event name, then reports one GetSkuInfo outcome through reportOutcome before returning.
 */
package com.dortano.feature.billing.usecase

import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import com.dortano.analytics.iapresiliencytracking.IapResiliencyResult
import com.dortano.feature.billing.BillingClient
import com.dortano.feature.billing.BillingEventChannel
import com.dortano.feature.billing.BillingPlanStoreData
import com.dortano.feature.billing.BillingResult
import com.dortano.feature.billing.toStoreProducts
import common.result.Result as Outcome
import kotlinx.coroutines.flow.first

/**
 * Implementation for the [GetStoreBillingDataUseCase].
 */
internal class GetStoreBillingDataUseCaseImpl(
    private val storeBillingClient: BillingClient,
    private val billingPlansManager: BillingEventChannel,
    private val iapResiliencyTracker: IapResiliencyEventListener
) : GetStoreBillingDataUseCase {

    override suspend operator fun invoke(params: GetStoreBillingDataUseCase.Params): GetStoreBillingDataUseCase.Result {
        // Report the IapResiliency event for sku info before querySkuDetails is called
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.GetSkuInfo)

        // Only a Failure outcome is handled as an error here; any other variant of the result goes
        // on to read the billing event channel.
        val result = storeBillingClient.querySkuDetails(params.skuList)

        // A query error and a channel error both become a Failure wrapping the underlying cause,
        // so callers cannot tell them apart except by the cause.
        return when (result) {
            is Outcome.Failure -> {
                reportOutcome(IapResiliencyResult.Error, emptyList(), "Billing store error, ${result.error.message}")
                GetStoreBillingDataUseCase.Result.Failure(Throwable("Billing store error", result.error))
            }

            else -> {
                // If there are no failures in initiating the call to the billing partner
                // gather the [BillingPlansStoreEvent] that we get back from the billing partner
                // and make sure that it is not null before returning the list.
                when (val storeEvent: BillingResult? = billingPlansManager.observeEvents().first()) {
                    is BillingResult.Success -> {
                        // The response code from the channel event is used as the result code of
                        // the resiliency report.
                        reportOutcome(IapResiliencyResult.Ok, storeEvent.data, storeEvent.responseCode)
                        GetStoreBillingDataUseCase.Result.Success(storeEvent.data)
                    }
                    is BillingResult.Failure -> {
                        reportOutcome(IapResiliencyResult.Error, emptyList(), storeEvent.responseCode)
                        GetStoreBillingDataUseCase.Result.Failure(Throwable("Billing store error", storeEvent.throwable))
                    }
                    // first() suspends until the channel emits, and the flow's element type is
                    // nullable, so a null emission is possible and becomes a Failure with no
                    // cause.
                    null -> {
                        reportOutcome(IapResiliencyResult.Error, emptyList(), "billing partner didn't respond with response")
                        GetStoreBillingDataUseCase.Result.Failure(Throwable("Billing store error - BillingPlansStoreEvent is null"))
                    }
                }
            }
        }
    }

    /**
     * Error paths pass an empty list, so their report carries empty SKU and offer ID lists. A plan
     * whose offers are null adds no offer IDs, and a null offerId is reported as an empty string.
     */
    private fun reportOutcome(outcome: IapResiliencyResult, data: List<BillingPlanStoreData>, resultCode: String) {
        iapResiliencyTracker.trackEvent(IapResiliencyEvent.GetSkuInfo(
            nativeSKUs = data.toStoreProducts().map { it.sku },
            offerIds = data.toStoreProducts().flatMap { billingPlanStoreData ->
                billingPlanStoreData.offers.orEmpty()
            }.map { it.offerId.orEmpty() },
            outcome = outcome,
            resultCode = resultCode
        ))
    }
}
