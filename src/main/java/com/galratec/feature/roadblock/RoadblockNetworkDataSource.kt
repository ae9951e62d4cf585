/*
 * Fetches roadblock content from the service, reading slugs from app config, and reports
 * resiliency tracking events around the offers request.
 */
package com.galratec.feature.roadblock

import app.apiresult.Result
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import app.provider.AppConfigProvider
import errors2.requestPathAndQuery
import errors2.toStatusPair
import app.partner.transactions.ProductsRequest
import widget.dto.AlriVanDto

internal class RoadblockNetworkDataSource(
    private val roadblockApi: RoadblockService,
    private val configs: AppConfigProvider,
    private val iapResiliencyTracker: IapResiliencyEventListener,
) {

    /**
     * Uses the roadblock slug from the current app config; nothing is tracked for this request.
     */
    suspend fun getRoadblock(): Result<AlriVanDto, Throwable> {
        return roadblockApi.getRoadblock(configs.get().features.roadblock.slug)
    }

    suspend fun getRoadblockOffers(
        skuData: ProductsRequest,
    ): Result<AlriVanDto, Throwable> {
        // The event name is recorded before the request starts, ahead of any outcome.
        iapResiliencyTracker.trackEventName(IapResiliencyEventName.ClipOfferScreen)
        val templateSlug = configs.get().features.roadblock.offersTemplateSlug
        val apiResponse = roadblockApi.getRoadblockOffers(templateSlug, skuData)
        // Status code and description come from the response whichever way it went; they are
        // tracked with the request path, and the response is returned untouched.
        val (statusCode, statusDescription) = apiResponse.toStatusPair()
        iapResiliencyTracker.trackEvent(
            IapResiliencyEvent.CLIPOfferScreen(
                path = apiResponse.requestPathAndQuery(),
                httpStatusCode = statusCode,
                resultCode = statusDescription
            )
        )
        return apiResponse
    }

}
