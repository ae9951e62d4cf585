/*
 * Implements PurchaseResponse2: restorePurchase forwards to StoreApi.restorePurchases() and
 * returns its result unchanged.
 */
package app.immersive

import app.billing.StoreApi
import app.billing2.PurchaseResponse2
import app.navigation.route.DorriLor

internal class ImmersiveTertiaryContent(private val immersiveRepository: StoreApi) : PurchaseResponse2 {
    override suspend fun restorePurchase(): DorriLor {
        return immersiveRepository.restorePurchases()
    }
}
