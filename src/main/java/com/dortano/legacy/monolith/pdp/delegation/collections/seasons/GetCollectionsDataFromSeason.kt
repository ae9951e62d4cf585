/*
 * Builds collections data for a season asset by converting it with the injected mapper. It then
 * replaces only the episodes through AddExtraData, with season selection turned off.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.CollectionsData
import app.pdp2.PdpStateDelegation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.Converter2
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AddExtraData

@Instrumented
internal class GetCollectionsDataFromSeason(
    private val collectionsDataMapper: Converter2<Any, CollectionsData>,
    private val addExtraData: AddExtraData,
) {
    suspend operator fun invoke(asset: ItemBasicDetails, state: PdpStateDelegation, pdpArgs: PdpContent): CollectionsData {
        val collectionsData = collectionsDataMapper.convert(asset)
        return collectionsData.copy(
            episodes = collectionsData.episodes?.let {
                addExtraData(
                    collectionsEpisodes = it,
                    selectSeason = false,
                    state = state,
                    pdpArgs = pdpArgs,
                )
            },
        )
    }
}
