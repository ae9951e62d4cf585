package app.billing

import app.billing4.MappingData
import app.navigation.route.DorriLor
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * API for managing plans in the store.
 *
 * Each operation suspends and returns a [DorriLor].
 */
@Instrumented
interface StoreApi {
    /**
     * Every operation may return null, so callers must handle a missing widget rather than assume
     * one comes back.
     */
    suspend fun fetchCatalog(): DorriLor?

    suspend fun fetchOffers(): DorriLor?

    suspend fun refreshPlans(): DorriLor?

    suspend fun restorePurchases(): DorriLor?

    suspend fun updatePlans(storePlans: List<MappingData>): DorriLor?

    suspend fun clearCache(): DorriLor?
}
