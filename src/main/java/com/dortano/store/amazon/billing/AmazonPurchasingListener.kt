/*
 * Receives the Amazon IAP callbacks and routes each result to a different sink. Product data is
 * mapped to billing plans for the plans sink. When the InAppPromoAmazon flag is on, introductory
 * offers are included. A purchase response becomes an upgrade outcome or a generic failure on the
 * purchases sink. Purchase updates arrive in pages, which are collected in AmazonBillingStore.
 * After the last page they are either cached as pending, when no user is authenticated, or handed
 * to the background purchases manager. The user id cached by onUserDataResponse is the fallback
 * whenever a response carries no user data.
 */
package com.dortano.store.amazon.billing

import com.dortano.feature.billing.models.BillingTransaction
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserDataResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.billing.BillingBackgroundPurchasesManager
import com.dortano.feature.billing.BillingEventSink
import com.dortano.feature.billing.BillingPlanStoreData
import com.dortano.feature.billing.BillingResult
import com.dortano.feature.billing.BillingStateSink
import com.dortano.feature.billing.Offer
import com.dortano.feature.billing.PurchaseOutcome
import com.dortano.feature.billing.usecase.CacheBillingTransactionUseCase
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Log2
import tracking2.TrackingController

/**
 * Listener for processing IAP billing responses.
 * It handles product data and purchase response callbacks.
 */
@Instrumented
internal class AmazonPurchasingListener(
    private val amazonBillingStore: AmazonBillingStore,
    private val billingPlansStoreManager: BillingEventSink,
    private val billingPurchasesStoreManager: BillingStateSink,
    private val billingBackgroundPurchasesManager: BillingBackgroundPurchasesManager,
    private val dispatcherProvider: DispatcherProvider,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val setHasPendingTransactionsUseCase: CacheBillingTransactionUseCase,
    private val featureFlags: FeatureFlags,
    private val metricTracker: TrackingController,
) : PurchasingListener {

    /**
     * Called upon receiving a response to a product data request.
     *
     * This method sends the processed billing plan data to the billing plans store manager.
     * In case of failure, the response provides a status describing the type of error.
     *
     * @param productDataResponse The product or subscription data response.
     */
    override fun onProductDataResponse(productDataResponse: ProductDataResponse?) {
        Log2.e(tag = "AIAP") { productDataResponse.productDataLogMessage() }

        if (productDataResponse == null) {
            billingPlansStoreManager.send(
                BillingResult.Failure(
                    throwable = Throwable("No productDataResponse"),
                    responseCode = "productDataResponse is null",
                ),
            )
            return
        }

        when (productDataResponse.requestStatus) {
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                coroutineScope.launch(dispatcherProvider.main()) {
                    // Plans are built and sent inside this coroutine, so the success result
                    // reaches the plans sink after the callback has returned. Failures are sent
                    // synchronously.
                    val isOffersEnabled = featureFlags.isEnabled(FeatureFlag2.InAppPromoAmazon)

                    // productData maps SKUs to products. A null map, or null products, leave no
                    // plans, so a successful status can still send an empty list.
                    val plans: List<BillingPlanStoreData> = productDataResponse
                        .productData
                        ?.mapNotNull { (_, amazonProductData) ->
                            amazonProductData?.toBillingPlan(isOffersEnabled)
                        }
                        ?: emptyList()

                    billingPlansStoreManager.send(
                        BillingResult.Success(
                            data = plans,
                            responseCode = productDataResponse.requestStatus.name,
                        ),
                    )
                }
            }

            else -> {
                billingPlansStoreManager.send(
                    BillingResult.Failure(
                        throwable = Throwable("Failed RequestStatus"),
                        responseCode = productDataResponse.requestStatus.name,
                    ),
                )
            }
        }
    }

    /**
     * Called upon receiving a response to a purchase request.
     *
     * @param purchaseResponse The purchase response.
     */
    override fun onPurchaseResponse(purchaseResponse: PurchaseResponse?) {
        Log2.e(tag = "AIAP") { purchaseResponse.purchaseLogMessage() }

        when {
            purchaseResponse == null ->
                billingPurchasesStoreManager.sendFatalFailure(reason = "NO_PURCHASE_RESPONSE")

            purchaseResponse.requestStatus == PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                val userId = purchaseResponse.userData?.userId ?: amazonBillingStore.userId
                    ?: return billingPurchasesStoreManager.sendFatalFailure(reason = "NO_USER_ID")

                // A purchase response carries a single receipt, so the list holds at most one
                // entry after conversion and filtering.
                val receipts = listOf(purchaseResponse.receipt)
                    .mapNotNull {
                        GstAmazonReceipt.fromReceipt(it)
                    }
                    .filter { it.receiptId != null }

                // If the receipt is missing, cannot be converted or has no id, a NO_RECEIPT
                // failure is sent instead of an upgrade.
                val transaction = receipts.toBillingTransaction(userId) ?: return billingPurchasesStoreManager
                    .sendFatalFailure(reason = "NO_RECEIPT")

                for (receipt in receipts) {
                    // Note: The receiptId is verified NON null in filter above
                    amazonBillingStore.recordReceipt(receiptId = receipt.receiptId!!)
                }

                publishPurchase(transaction)
            }

            else -> {
                billingPurchasesStoreManager.sendFatalFailure(reason = purchaseResponse.requestStatus.name)
            }
        }
    }

    /**
     * Called upon receiving a response to a purchase updates request.
     *
     * @param purchaseUpdatesResponse The purchase updates response.
     */
    override fun onPurchaseUpdatesResponse(purchaseUpdatesResponse: PurchaseUpdatesResponse?) {
        Log2.e(tag = "AIAP") { purchaseUpdatesResponse.purchaseUpdatesLogMessage() }

        // Tracking is stopped with status Finished on every call. This happens before the null and
        // status checks, so it also covers failed responses.
        metricTracker.stopTracking(trackingMarker = ReceivedPurchaseUpdatesEvent(), status = TrackingController.TrackingStatus.Finished)

        // Only a non-null SUCCESSFUL response is handled. Any other response sends nothing to a
        // sink, unlike the other callbacks.
        when {
            purchaseUpdatesResponse != null &&
                purchaseUpdatesResponse.requestStatus == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {
                // Without any user id the response is dropped, and its receipts are not stored.
                val userId = purchaseUpdatesResponse.userData?.userId ?: amazonBillingStore.userId ?: return

                // Receipts are added to the store, not replacing it, so every page of a multi-page
                // result builds up there.
                if (purchaseUpdatesResponse.receipts.isNotEmpty()) {
                    val receipts = purchaseUpdatesResponse.receipts.mapNotNull {
                        GstAmazonReceipt.fromReceipt(it)
                    }

                    amazonBillingStore.addReceipts(receipts)
                }

                // While more pages exist, the next one is requested. Its response comes back into
                // this method. Only the final page reaches the else branch, which builds one
                // transaction from all stored receipts.
                if (purchaseUpdatesResponse.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false)
                } else {
                    coroutineScope.launch {
                        val transaction = amazonBillingStore.receipts.toBillingTransaction(userId = userId)
                        // When no user is authenticated, the transaction is cached as pending and
                        // the stored receipts are kept. When a user is authenticated, it is handed
                        // over for background handling and the receipts are cleared. A null
                        // transaction does nothing in either case.
                        if (!isUserAuthenticatedUseCase() && transaction != null) {
                            setHasPendingTransactionsUseCase(
                                CacheBillingTransactionUseCase.Params(
                                    transaction = transaction,
                                ),
                            )
                        } else {
                            transaction?.let {
                                billingBackgroundPurchasesManager.handleBackgroundPurchases(listOf(transaction))
                                amazonBillingStore.clearReceipts()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called upon receiving a response to a user data request.
     *
     * @param userDataResponse The user data response containing the relevant information.
     */
    override fun onUserDataResponse(userDataResponse: UserDataResponse?) {
        Log2.e(tag = "AIAP") { userDataResponse.userDataLogMessage() }
        // The id is overwritten on every response. A null response or missing user data clears it,
        // which removes the fallback used by the other callbacks.
        amazonBillingStore.userId = userDataResponse?.userData?.userId
    }

    companion object {
        /**
         * Promotions are kept as offers only when their promotionType equals this value exactly.
         */
        private const val PROMOTION_TYPE_INTRODUCTORY = "Introductory"
    }

    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the others launched here. Its
     * default dispatcher is main, which the purchase updates coroutine uses.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    // Private Implementation

    private fun ProductDataResponse?.productDataLogMessage(): String {
        return "[onProductDataResponse]: $this"
    }

    private fun PurchaseResponse?.purchaseLogMessage(): String {
        return "[onPurchaseResponse]: $this"
    }

    private fun PurchaseUpdatesResponse?.purchaseUpdatesLogMessage(): String {
        return "[onPurchaseUpdatesResponse]: $this"
    }

    private fun UserDataResponse?.userDataLogMessage(): String {
        return "[onUserDataResponse]: $this"
    }

    private fun BillingStateSink.sendFatalFailure(reason: String) {
        send(event = PurchaseOutcome.GenericFailure(errorCode = reason))
    }

    private fun publishPurchase(transaction: BillingTransaction.Amazon) {
        billingPurchasesStoreManager.send(PurchaseOutcome.Upgrade(transaction = transaction))
    }

    private fun Product.toBillingPlan(isOffersEnabled: Boolean): BillingPlanStoreData {
        val price = (this.price ?: "").extractPrice()
        // What remains of the price string once the amount is removed is taken as the currency symbol
        val currencyCode = currencyCodeForSymbol(symbol = (this.price ?: "").replace(price, "").trim())
        return BillingPlanStoreData(
            productId = sku ?: "",
            price = price,
            currency = currencyCode,
            offerList = if (isOffersEnabled) getIntroductoryOffers(this) else emptyList(),
        )
    }

    /**
     * Each introductory promotion yields one offer, built only from its first promotion plan.
     * Without a plan, the offer gets an empty price, an empty period and 0 cycles.
     */
    private fun getIntroductoryOffers(product: Product): List<Offer> {
        if (product.promotions == null) {
            return emptyList()
        }
        return product.promotions.filter {
            it.promotionType == PROMOTION_TYPE_INTRODUCTORY
        }.map {
            val promotionPlan = it.promotionPlans.firstOrNull()

            val price = promotionPlan?.promotionPrice ?: ""
            val period = promotionPlan?.promotionPricePeriod ?: ""
            val cycles = promotionPlan?.promotionPriceCycles ?: 0

            Offer(
                offerId = "${product.sku}_${it.promotionType}_offer_amazon",
                amount = price.extractPrice(),
                period = period,
                cycles = cycles,
            )
        }
    }

    private fun currencyCodeForSymbol(symbol: String): String {
        // Symbols are compared with Currency.getSymbol(), which is resolved for the default
        // locale, so the same price string can map differently under another locale.
        val currency = Currency.getAvailableCurrencies().firstOrNull { it.symbol == symbol }
        return currency?.currencyCode ?: ""
    }
}
