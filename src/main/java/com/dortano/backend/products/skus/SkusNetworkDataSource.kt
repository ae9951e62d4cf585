/*
 * Fetches SKU strings via SkusApi and reports the attempt and its status to the resiliency
 * tracker, returning the call's Result unchanged.
 */
package com.dortano.backend.products.skus

import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import errors2.toStatusPair
import app.apiresult.Result

class SkusNetworkDataSource(
    private val skusApi: SkusApi,
    private val iapResiliencyTracker: IapResiliencyEventListener
) {
    suspend fun getSkus(): Result<List<String>, Throwable> {
        // Sent before the request, so it is recorded even if the request throws and the later
        // status event is skipped.
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.ClipGetSKU)
        val call = skusApi.getSkus()
        val status = call.toStatusPair()
        iapResiliencyTracker.trackEvent(
            IapResiliencyEvent.CLIPGetSKU(
                status.first,
                status.second
            )
        )
        return call
    }
}
