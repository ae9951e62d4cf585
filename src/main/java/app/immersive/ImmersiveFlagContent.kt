/*
 * Picks a StoreApi call by feature flag: with SupportsPartialAccounts enabled,
 * fetchSkuDetailsWithFlags returns clearCache()'s result, otherwise fetchCatalog()'s.
 */
package app.immersive

import app.billing.StoreApi
import app.billing2.SkuDetailsResponse
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.navigation.route.DorriLor

internal class ImmersiveFlagContent(
    private val immersiveRepository: StoreApi,
    private val featureFlags: FeatureFlags
) : SkuDetailsResponse {
    override suspend fun fetchSkuDetailsWithFlags(): DorriLor? {
        // The flag is read on every call, not once at construction.
        return if (featureFlags.isEnabled(FeatureFlag2.SupportsPartialAccounts)) {
            immersiveRepository.clearCache()
        } else {
            immersiveRepository.fetchCatalog()
        }
    }
}
