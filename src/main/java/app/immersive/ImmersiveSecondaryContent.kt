/*
 * Implements PurchaseRequest: requestPurchase returns whatever StoreApi.fetchOffers() returns,
 * adding nothing.
 */
package app.immersive

import app.billing.StoreApi
import app.billing2.PurchaseRequest
import app.navigation.route.DorriLor

internal class ImmersiveSecondaryContent(private val immersiveRepository: StoreApi) : PurchaseRequest {
    override suspend fun requestPurchase(): DorriLor {
        return immersiveRepository.fetchOffers()
    }
}
