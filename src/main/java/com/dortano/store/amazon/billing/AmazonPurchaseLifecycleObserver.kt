/*
 * Ties Amazon purchasing setup to a lifecycle owner. On create it registers the purchasing and
 * subscription-change listeners, asks for user data, resets the receipt store and requests
 * purchase updates. On resume it registers both listeners again.
 */
package com.dortano.store.amazon.billing

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.amazon.device.iap.ModifySubscriptionListener
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import logging.Log2
import tracking2.TrackingController
import activitylifecycle.LifecycleAwareObserver

public class AmazonPurchaseLifecycleObserver(
    private val context: Context,
    private val purchasingListener: PurchasingListener,
    private val amazonBillingStore: AmazonBillingStore,
    private val modifySubscriptionListener: ModifySubscriptionListener,
    private val metricTracker: TrackingController,
) : LifecycleAwareObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Register listeners
        PurchasingService.registerListener(context, purchasingListener)
        PurchasingService.registerListener(context, modifySubscriptionListener)

        // Refresh or discard receipts
        Log2.e(tag = "AIAP") { "[getUserData]" }
        PurchasingService.getUserData()
        // The store is cleared between the user-data and purchase-update requests, so receipts
        // held from before this create are dropped ahead of the new purchase updates.
        amazonBillingStore.clearReceipts()
        // Passing false asks Amazon only for updates since the last sync, not the full purchase
        // history.
        PurchasingService.getPurchaseUpdates(false)
        metricTracker.startTracking(ReceivedPurchaseUpdatesEvent())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Re-register listeners
        PurchasingService.registerListener(context, purchasingListener)
        PurchasingService.registerListener(context, modifySubscriptionListener)
    }
}
