// Stand-in for PurchasingService.modifySubscription(String, ProrationMode) of the Amazon Appstore
// SDK's newer releases: the served com.amazon.device:amazon-appstore-sdk:3.0.3 has no such call, and
// Kotlin cannot add a static member to its PurchasingService, so callers name this function instead.
// It answers as a store with no purchase: there is no subscription to change, so no request reaches
// a store and nothing is changed; the returned request id is a fresh one that no response names.
package com.amazon.device.iap

import com.amazon.device.iap.model.ProrationMode
import com.amazon.device.iap.model.RequestId

fun modifySubscription(sku: String, prorationMode: ProrationMode): RequestId = RequestId()
