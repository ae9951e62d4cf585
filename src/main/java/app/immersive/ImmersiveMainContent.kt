/*
 * Implements SkuDetailsRequest by returning StoreApi.refreshPlans() directly, with no extra
 * handling.
 */
package app.immersive

import app.billing.StoreApi
import app.billing2.SkuDetailsRequest
import app.navigation.route.DorriLor

internal class ImmersiveMainContent(private val immersiveRepository: StoreApi) : SkuDetailsRequest {
    override suspend fun fetchSkuDetails(): DorriLor {
        return immersiveRepository.refreshPlans()
    }
}
