/*
 * Declares a suspend contract that builds CollectionsData for an asset from its basic details, the
 * PDP state delegation and PDP arguments, with a flag marking an entitlement refresh.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import app.collection.model.CollectionsData
import app.pdp2.PdpStateDelegation
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.PdpContent

interface GetCollectionData {
    suspend operator fun invoke(
        assetDetails: ItemBasicDetails,
        isEntitlementRefresh: Boolean,
        state: PdpStateDelegation,
        pdpArgs: PdpContent
    ): CollectionsData
}
