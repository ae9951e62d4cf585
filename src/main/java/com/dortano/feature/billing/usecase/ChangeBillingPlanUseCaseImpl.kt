/*
 * Runs a billing plan change as a cold flow and reports each step to the resiliency tracker. It
 * starts one store-client call chosen by the action and sends any launch failure into the shared
 * billing state source. It then relays that source's states as results. Each state is first
 * reported to the tracker through handleBillingResult and stopMeasuring, then mapped to a result
 * by handleBillingEvent. For a real or simulated purchase, that mapping emits Loading through the
 * collector before processing the transaction. The relay stops after the first mapped result.
 */
package com.dortano.feature.billing.usecase

import app.billing4.BillingFailure
import com.dortano.feature.billing.models.BillingTransaction
import app.billing4.ProcessTransactionError
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.iapresiliencytracking.IapEventType
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import com.dortano.analytics.iapresiliencytracking.IapResiliencyResult
import com.dortano.feature.billing.BillingClient
import com.dortano.feature.billing.BillingStateSource
import com.dortano.feature.billing.PurchaseOutcome
import com.dortano.feature.billing.repository.ProductsRepository
import com.dortano.feature.billing.toPurchaseOutcome
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile
import kotlin.random.Random

/**
 * billingPurchasesManager is both the sink for launch failures and the source of every state this
 * use case reacts to. The other collaborators are only reached after a state arrives.
 */
@Instrumented
class ChangeBillingPlanUseCaseImpl internal constructor(
    private val billingPurchasesManager: BillingStateSource,
    private val storeBillingClient: BillingClient,
    private val processTransactionUseCase: TransactionUseCase,
    private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
    private val repository: ProductsRepository,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val iapResiliencyTracker: IapResiliencyEventListener,
    private val featureFlags: FeatureFlags,
) : ChangePlanUseCase {

    /**
     * Nothing runs until the flow is collected, and each new collection tracks the event and calls
     * the store client again.
     */
    override fun invoke(params: ChangePlanUseCase.Params): Flow<ChangePlanUseCase.Result> = flow {
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.PurchaseSku)
        val purchaseResult = when (params.action) {
            ChangePlanUseCase.Params.Action.Purchase -> storeBillingClient.launchPurchaseFlow(params.newPlanSku)
            ChangePlanUseCase.Params.Action.Upgrade -> storeBillingClient.queryProduct(params.newPlanSku)
            ChangePlanUseCase.Params.Action.Downgrade -> storeBillingClient.purchase(params.newPlanSku)
            // Unknown is reported as an error before the failure is emitted. UpdatePayment ends
            // the flow with no emission and no tracking.
            ChangePlanUseCase.Params.Action.Unknown -> {
                stopMeasuring(params, null, IapResiliencyResult.Error)
                emit(ChangePlanUseCase.Result.Failure(BillingFailure("UNKNOWN_ACTION")))
                // Exits flow - nothing more to do
                return@flow
            }
            ChangePlanUseCase.Params.Action.UpdatePayment -> {
                // Exits flow - nothing more to do
                return@flow
            }
        }
        (purchaseResult as? common.result.Result.Failure)?.let { launchError ->
            billingPurchasesManager.send(launchError.error.toPurchaseOutcome())
        }

        // A launch failure is pushed into the same source observed here, so it reaches the caller
        // through the mapping below rather than being emitted directly.
        emitAll(
            billingPurchasesManager.observeStates()
                .onEach {
                    // Tracking runs in onEach before map, so every observed state is reported even
                    // when its mapping then suspends on transaction processing.
                    handleBillingResult(it, params)
                }
                .map {
                    handleBillingEvent(this, it, params)
                }
                .transformWhile {
                    emit(it)
                    it == ChangePlanUseCase.Result.Loading
                },
        )
    }

    private suspend fun handleBillingResult(
        event: PurchaseOutcome,
        params: ChangePlanUseCase.Params,
    ) {
        when (event) {
            is PurchaseOutcome.PurchaseFailure -> {
                // A null error code becomes a message naming the action, for example "Unknown IAP
                // error during action: Upgrade".
                stopMeasuring(params, event.errorCode ?: "Unknown IAP error during action: ${params.action}", IapResiliencyResult.Error)
            }

            is PurchaseOutcome.Idle -> {
                // A cancel counts as Ok for tracking, and the outcome's toString becomes the
                // result code.
                stopMeasuring(params, event.toString(), IapResiliencyResult.Ok)
            }

            is PurchaseOutcome.Upgrade -> {
                stopMeasuring(params, null, IapResiliencyResult.Ok)
            }
        }
    }

    /**
     * Fetches the current subscription on every call, so the old SKU reflects the state at the
     * moment the event is recorded.
     */
    private suspend fun stopMeasuring(params: ChangePlanUseCase.Params, resultCode: String?, outcome: IapResiliencyResult) {
        val transaction = getCurrentSubscriptionUseCase.execute()

        val newPlanSku = params.newPlanSku
        // Unknown and UpdatePayment fall into CrossGrade.
        val operation = when (params.action) {
            ChangePlanUseCase.Params.Action.Purchase -> IapEventType.Purchase
            ChangePlanUseCase.Params.Action.Upgrade -> IapEventType.Upgrade
            ChangePlanUseCase.Params.Action.Downgrade -> IapEventType.Downgrade
            else -> IapEventType.CrossGrade
        }

        // For Upgrade with a current subscription identified as "gold", oldSku is "gold". With no
        // subscription it is "". For Purchase it is the literal "EMPTY".
        val oldSku = when (params.action) {
            ChangePlanUseCase.Params.Action.Purchase -> "EMPTY"
            else -> transaction?.identifier ?: ""
        }

        // The new plan SKU fills both nativeSKU and newSku. The offer flag is sent as the text
        // "true" or "false".
        iapResiliencyTracker.trackEvent(
            IapResiliencyEvent.PurchaseSku(
                nativeSKU = newPlanSku,
                purchaseOperation = operation,
                oldSku = oldSku,
                newSku = newPlanSku,
                offerIdentifier = params.hasOffer.toString(),
                outcome = outcome,
                resultCode = resultCode ?: "",
            ),
        )
    }

    /**
     * Turns one billing state into the caller's result. Purchase and simulation branches suspend
     * until the transaction is processed.
     */
    private suspend fun handleBillingEvent(
        collector: FlowCollector<ChangePlanUseCase.Result>,
        event: PurchaseOutcome,
        params: ChangePlanUseCase.Params,
    ): ChangePlanUseCase.Result =
        when (event) {
            is PurchaseOutcome.GenericFailure -> {
                ChangePlanUseCase.Result.Failure(
                    error = BillingFailure(msg = event.errorCode.orEmpty()),
                )
            }

            is PurchaseOutcome.Idle -> ChangePlanUseCase.Result.UserCancel
            is PurchaseOutcome.ServiceUnavailableFailure -> {
                // Start simulation.
                startDummyPurchase(collector, params.newPlanSku)
            }

            is PurchaseOutcome.Upgrade -> {
                val transaction = event.transaction
                processTransaction(collector, transaction)
            }
        }

    /**
     * With the flag on, a ServiceUnavailableFailure is processed as a purchase of the requested
     * SKU under an id such as "dummy-42". Its Success then carries isDummyTransaction = true.
     */
    private suspend fun startDummyPurchase(
        collector: FlowCollector<ChangePlanUseCase.Result>,
        skuToBuy: String,
    ): ChangePlanUseCase.Result {
        return if (featureFlags.isEnabled(FeatureFlag.IapResiliency)) {
            val transaction = BillingTransaction.DummyTransaction(
                dummyTransactionId = "dummy-${Random.nextInt()}",
                partnerProductId = skuToBuy,
            )

            processTransaction(collector, transaction)
        } else {
            ChangePlanUseCase.Result.Failure(error = BillingFailure(msg = "NOT_ENABLED"))
        }
    }

    /**
     * Loading is emitted to the outer flow's collector while map is still running, so the caller
     * sees it before the final result.
     */
    private suspend fun processTransaction(
        collector: FlowCollector<ChangePlanUseCase.Result>,
        billingTransaction: BillingTransaction,
    ): ChangePlanUseCase.Result {
        // Update user UI.
        collector.emit(ChangePlanUseCase.Result.Loading)
        return processOperation(billingTransaction)
    }

    /**
     * On success, it waits for the first product list and refreshes the account unthrottled before
     * reporting Success. A null purchase token becomes "".
     */
    private suspend fun processOperation(
        billingTransaction: BillingTransaction,
    ): ChangePlanUseCase.Result {
        // Process the transaction.
        return when (val result = processTransactionUseCase.execute(TransactionUseCase.Params(transaction = billingTransaction))) {
            is common.result.Result.Failure -> {
                mapTransactionResult(billingTransaction, result.error)
            }

            is common.result.Result.Success -> {
                // Wait for the latest products.
                repository.observeStoreProducts().first()

                // Process our side effects now.
                refreshOvpTokenAndAccountUseCase(
                    RefreshOvpTokenAndAccountUseCase.Params(isThrottled = false, origin = "ChangeBillingPlanUseCase"),
                )

                ChangePlanUseCase.Result.Success(
                    purchaseToken = billingTransaction.purchaseToken ?: "",
                    isDummyTransaction = billingTransaction is BillingTransaction.DummyTransaction,
                )
            }
        }
    }

    /**
     * Only a fatal error becomes Failure. A non-fatal error is reported as Success with an empty
     * purchase token, so callers cannot tell it apart by the isDummyTransaction flag alone.
     */
    private fun mapTransactionResult(
        transaction: BillingTransaction,
        error: ProcessTransactionError,
    ): ChangePlanUseCase.Result =
        if (error.fatalError) {
            ChangePlanUseCase.Result.Failure(error.billingError)
        } else {
            ChangePlanUseCase.Result.Success(
                purchaseToken = "",
                isDummyTransaction = transaction is BillingTransaction.DummyTransaction,
            )
        }

    @Instrumented
    companion object
}
