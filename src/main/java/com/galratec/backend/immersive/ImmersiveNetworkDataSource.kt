/*
 * Routes an ImmersiveInput to the matching ImmersiveApi call and hands back that call's Result as
 * is. Simple inputs go straight to the plain endpoint. Offers inputs send their store plans in a
 * ProductsRequest body, with one resiliency tracking call before the request and another after it.
 */
package com.galratec.backend.immersive

import app.partner.transactions.ProductsRequest
import app.widget.template.DorriLorDto
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import errors2.requestPathAndQuery
import errors2.toStatusPair
import app.apiresult.Result

class ImmersiveNetworkDataSource(
    private val immersiveApi: ImmersiveApi,
    private val iapResiliencyTracker: IapResiliencyEventListener,
) {

    /**
     * The when is exhaustive over the sealed ImmersiveInput, so adding a new input type forces a
     * new branch here.
     */
    suspend fun getWidget(immersiveInput: ImmersiveInput): Result<DorriLorDto, Throwable> =
        when (immersiveInput) {
            is ImmersiveInput.SimpleImmersiveInput -> immersiveApi.fetchImmersiveEntry(
                configSlug = immersiveInput.slug,
                fallbackSlug = immersiveInput.fallbackSlug,
            )

            is ImmersiveInput.ImmersiveOffersInput -> {
                // Recorded before the request starts, so this event fires for every offers request
                // whatever its outcome.
                iapResiliencyTracker.trackEventName(IapResiliencyEventName.ClipOfferScreen)

                immersiveApi.fetchImmersiveEntryWithRequest(configSlug = immersiveInput.slug,
                    fallbackSlug = immersiveInput.fallbackSlug,
                    request = ProductsRequest(immersiveInput.storePlans)).also {
                    // The status code and result are read from the Result itself. They are derived
                    // for both success and failure results.
                    val (statusCode: String, resultCode: String) = it.toStatusPair()

                    // Sent after every offers response, success or failure, because also runs on
                    // the returned Result and then passes it back to the caller.
                    iapResiliencyTracker.trackEvent(
                        IapResiliencyEvent.CLIPOfferScreen(
                            path = it.requestPathAndQuery(),
                            httpStatusCode = statusCode,
                            resultCode = resultCode
                        )
                    )
                }
            }
        }
}
