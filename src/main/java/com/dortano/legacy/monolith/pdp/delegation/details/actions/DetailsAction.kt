/*
 * Declares the single operation that merges an item's basic details and collections data into the
 * shared product-page state, including whether the watch-now button shows.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.pdp2.PdpStateDelegation

@Instrumented
interface DetailsAction {
    fun applyDetails(
        asset: ItemBasicDetails,
        collectionsData: CollectionsData,
        shouldShowWatchNowButton: Boolean,
        state: PdpStateDelegation,
    )
}
