/*
 * Turns Amazon IAP SDK responses and product maps into JSON strings for the web layer. Each public
 * buildPurchaseResponse overload switches on the request status. Successful results pass their
 * receipts through the private overloads into getTransaction, which builds at most one
 * AmazonIapTransaction and wraps it in an IapPurchasePayload. Failures become a payload with only
 * error and requestId set. formatProductDataJson is a separate path that serializes catalog
 * entries as a list of ProductDetail.
 */
package com.fenrario.dortano.web.amazon

import gson.Gson

import com.amazon.device.iap.model.ModifySubscriptionResponse
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.web.iap.IapPurchasePayload

import java.util.Date
import java.util.Objects

object AmazonIapUtilities {
    private const val TAG = "AmazonIapUtilities"
    val gson: Gson = Gson()

    /**
     * Writes an error-level log line with the message and request ID, then returns the same JSON
     * as buildErrorResponse.
     */
    private fun buildAndLogErrorResponse(errorMessage: String, requestId: String): String {
        Logger.error(TAG, "error: $errorMessage, requestId: $requestId")
        return buildErrorResponse(errorMessage, requestId)
    }

    /**
     * The payload gets no transactions, so the JSON carries only the error text and the request
     * ID. The request ID is an empty string on every purchase-response failure path.
     */
    private fun buildErrorResponse(errorMessage: String, requestId: String): String {
        val payload = IapPurchasePayload<AmazonIapTransaction>()
        payload.error = errorMessage
        payload.requestId = requestId
        return Gson().toJson(payload)
    }

    /**
     * On success the single receipt is wrapped in a list, with no cancellation filtering, no retry
     * receipts and a null hasMore. A null receipt gives an empty list, so getTransaction returns
     * null and the payload's transactions list is empty.
     */
    fun buildPurchaseResponse(purchaseResponse: PurchaseResponse, productSku: String?): String =
        when (purchaseResponse.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                val receipts = mutableListOf<Receipt>()
                if (purchaseResponse.receipt != null) {
                    receipts.add(purchaseResponse.receipt)
                }
                buildPurchaseResponse(receipts, purchaseResponse.userData, productSku)
            }

            // Each listed failure status maps to a fixed error string with an empty request ID.
            // Any other status falls through to the generic message below.
            PurchaseResponse.RequestStatus.NOT_SUPPORTED -> buildAndLogErrorResponse("NOT_SUPPORTED", "")
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> buildAndLogErrorResponse("PPG_0012", "")
            PurchaseResponse.RequestStatus.INVALID_SKU -> buildAndLogErrorResponse("INVALID_SKU", "")
            PurchaseResponse.RequestStatus.PENDING -> buildAndLogErrorResponse("PENDING", "")
            else -> buildAndLogErrorResponse("Purchase failed or cancelled", "")
        }

    /**
     * Builds one ProductDetail per map entry, in the map's iteration order. The map key is the
     * first argument, the price is passed in two positions, and an empty string fills the sixth.
     * An empty map serializes to an empty JSON array.
     */
    fun formatProductDataJson(productDetailsList: Map<String, Product>): String {
        val productDetails = mutableListOf<ProductDetail>()

        for ((key, value) in productDetailsList.entries) {
            try {
                // Products with a null or empty promotions list get a ProductDetail without a
                // ProductOffer.
                if (value.promotions == null || value.promotions.isEmpty()) {
                    productDetails.add(
                        ProductDetail(
                            key,
                            value.title,
                            value.sku,
                            value.price,
                            value.price,
                            "",
                            value.description,
                            value.subscriptionPeriod,
                            value.freeTrialPeriod,
                        ),
                    )
                    continue
                }

                // Only the first promotion and its first plan are read. An empty promotionPlans
                // list makes first() throw, and the catch below then drops that product from the
                // output.
                val promotion = value.promotions.first()
                val promotionType = promotion.promotionType
                val promotionPlans = promotion.promotionPlans.first()
                val promotionPrice = promotionPlans.promotionPrice
                val promotionPriceCycles = promotionPlans.promotionPriceCycles
                val promotionPricePeriod = promotionPlans.promotionPricePeriod
                val productOffer =
                    ProductOffer(promotionType, promotionPrice, promotionPriceCycles, promotionPricePeriod)
                productDetails.add(
                    ProductDetail(
                        key,
                        value.title,
                        value.sku,
                        value.price,
                        value.price,
                        "",
                        value.description,
                        value.subscriptionPeriod,
                        value.freeTrialPeriod,
                        productOffer,
                    ),
                )
            } catch (e: Exception) {
                // A failed entry is logged and skipped, so the result can hold fewer elements than
                // the input map.
                Logger.error(TAG, "Error in formatProductDataJson", e)
            }
        }

        return gson.toJson(productDetails)
    }

    /**
     * Retry receipts always come first in both the ID list and the info list. For example, with
     * retry [A], receipts [B (cancelled in the past), C] and filtering on, the result is
     * receiptIds [A, C] and receiptInfo [A, C-info]. Returns null only when both the retry
     * receipts and the kept receipts are empty.
     */
    private fun getTransaction(
        receipts: MutableList<Receipt>,
        filterReceipts: Boolean,
        retryReceipts: List<AmazonReceiptInfo>,
        userData: UserData,
        productSku: String?
    ): AmazonIapTransaction? {
        // When filtering is requested, receipts that are cancelled with a cancellation date
        // in the past are left out.
        Objects.toString(retryReceipts)

        val receiptList: MutableList<Receipt> = mutableListOf()

        for (receipt in receipts) {
            if (filterReceipts && isReceiptCancelled(receipt)) {
                continue
            }
            // receiptList is used further down to determine whether we should return a new transaction object
            receiptList.add(receipt)
        }

        // Receipt IDs of the retry receipts, followed by those of the kept receipts.
        val receiptIds: List<String> = retryReceipts.map { r -> r.receiptId } + receiptList.map { r -> r.receiptId }
        receiptIds.toString()

        // When retry receipts are present, a transaction is returned even if filtering removed
        // every SDK receipt.
        if (receiptIds.isEmpty()) {
            return null
        }

        //convert the list of filtered receipts into a list of generated AmazonReceiptInfo objects
        val additionalReceiptInfos: List<AmazonReceiptInfo> = receiptList.map { r ->
            AmazonReceiptInfo(
                r.receiptId,
                r.deferredSku ?: r.termSku
            )
        }

        // The retry receipts followed by the receipt info generated above.
        val receiptInfo: List<AmazonReceiptInfo> =
            retryReceipts + additionalReceiptInfos

        return AmazonIapTransaction(
            receiptIds,
            receiptInfo,
            userData.getUserId(),
            productSku
        )
    }

    /**
     * Compares the cancel date against a fresh Date() on each call. A cancelled receipt with a
     * null cancel date or a future cancel date is kept.
     */
    private fun isReceiptCancelled(receipt: Receipt): Boolean {
        // A receipt counts as cancelled when it is flagged as cancelled and its cancellation date
        // lies before the current date.
        val cancellationDate = receipt.cancelDate
        val currentDate = Date()

        if (receipt.isCanceled() && cancellationDate != null && cancellationDate.before(currentDate)) {
            Logger.info(
                TAG,
                "Removing receipt with ID: ${receipt.receiptId} due to cancellation date. Cancel date: $cancellationDate, Current date: $currentDate"
            )
            return true
        }

        return false
    }

    /**
     * The purchase-updates path is the only one that filters cancelled receipts and forwards retry
     * receipts. It passes hasMore through and leaves productSku null.
     */
    fun buildPurchaseResponse(
        purchaseUpdatesResponse: PurchaseUpdatesResponse,
        retryReceipts: List<AmazonReceiptInfo>
    ): String {
        return when (purchaseUpdatesResponse.requestStatus) {
            PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL
            -> buildPurchaseResponse(
                purchaseUpdatesResponse.receipts,
                true,
                retryReceipts,
                purchaseUpdatesResponse.userData,
                purchaseUpdatesResponse.hasMore()
            )

            else -> buildAndLogErrorResponse(
                "Purchase updates error - ${purchaseUpdatesResponse.requestStatus}",
                purchaseUpdatesResponse.requestId.toString()
            )
        }
    }

    /**
     * On success all receipts are used unfiltered, with no retry receipts and a null hasMore.
     */
    fun buildPurchaseResponse(modifySubscriptionResponse: ModifySubscriptionResponse, productSku: String?): String {
        return when (modifySubscriptionResponse.requestStatus) {
            ModifySubscriptionResponse.RequestStatus.SUCCESSFUL
            -> buildPurchaseResponse(
                modifySubscriptionResponse.receipts,
                modifySubscriptionResponse.userData,
                productSku
            )

            else -> buildAndLogErrorResponse(
                "Modify subscription error - ${modifySubscriptionResponse.requestStatus}",
                modifySubscriptionResponse.requestId.toString()
            )
        }
    }

    /**
     * Fills in filterReceipts = false and an empty retry list. The full overload takes hasMore
     * before productSku, so the arguments are reordered here.
     */
    private fun buildPurchaseResponse(
        receipts: MutableList<Receipt>,
        userData: UserData?,
        productSku: String? = null,
        hasMore: Boolean? = null
    ): String {
        return buildPurchaseResponse(receipts, false, ArrayList(), userData, hasMore, productSku)
    }

    /**
     * Builds the payload for every successful path. The transactions list is always set, holding
     * zero or one entry, and HAS_MORE may be null.
     */
    private fun buildPurchaseResponse(
        receipts: MutableList<Receipt>,
        filterReceipts: Boolean,
        retryReceipts: List<AmazonReceiptInfo>,
        userData: UserData?,
        hasMore: Boolean? = null,
        productSku: String? = null
    ): String {
        val productPurchasePayload = IapPurchasePayload<AmazonIapTransaction>()
        val transactions = mutableListOf<AmazonIapTransaction>()

        // Without user data no transaction is built, so the JSON carries an empty transactions
        // list.
        val transaction = if (userData != null) {
            getTransaction(receipts, filterReceipts, retryReceipts, userData, productSku)
        } else {
            null
        }

        if (transaction != null) {
            transactions.add(
                transaction
            )
        }
        productPurchasePayload.transactions = transactions
        productPurchasePayload.HAS_MORE = hasMore
        return Gson().toJson(
            productPurchasePayload
        )
    }
}
