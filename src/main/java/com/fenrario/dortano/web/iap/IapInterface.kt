/*
 * Declares the calls a WebView page can make on the implementing object once it is added as a
 * JavaScript interface; on Android API 17 and above only @JavascriptInterface methods are exposed.
 * Only getPartnerId returns a value to the page; every other method returns nothing directly.
 * Arguments arrive as strings, booleans and string arrays passed from JavaScript.
 */
package com.fenrario.dortano.web.iap

import android.webkit.JavascriptInterface

interface IapInterface {
    @JavascriptInterface
    fun getPartnerId(): String?

    @JavascriptInterface
    fun setCallback(callback: String)

    @JavascriptInterface
    fun getUserData()

    @JavascriptInterface
    fun getUserProfile()

    @JavascriptInterface
    fun getProductData(items: Array<String>)

    @JavascriptInterface
    fun purchase(product: String)

    @JavascriptInterface
    fun getPurchaseUpdates(
        reset: Boolean,
        userId: String?,
        userEmail: String?
    )

    @JavascriptInterface
    fun modifySubscription(
        oldSku: String,
        newSku: String,
        isUpgrade: Boolean,
        userId: String?,
        userEmail: String?
    )

    @JavascriptInterface
    fun notifyFulfillment(
        receiptId: String,
        userId: String?,
        userEmail: String?
    )

    @JavascriptInterface
    fun failedTransaction(
        retryable: Boolean,
        receiptId: String,
        productSku: String,
        userId: String?,
        userEmail: String?
    )
}
