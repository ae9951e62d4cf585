package com.dortano.store.amazon.billing

import com.newrelic.agent.android.instrumentation.Instrumented
import tracking2.TrackingMarker

// Marks the receipt of Amazon IAP purchase updates
// Finished at AmazonPurchasingListener.onPurchaseUpdatesResponse
@Instrumented
internal class ReceivedPurchaseUpdatesEvent : TrackingMarker("ReceivedAmazonIapPurchaseUpdates")
