package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import app.collection.model.CollectionsData
import app.pdp2.PdpStateDelegation
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.usecase.GetSeasonUiModelsUseCase
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetCollectionsDataFromSeason
import kotlinx.coroutines.flow.first

internal class GetCollectionDataImpl constructor(
    private val getCollectionsDataFromSeason: GetCollectionsDataFromSeason,
    private val getSeasonUiModelsUseCase: GetSeasonUiModelsUseCase,
) : GetCollectionData {

    override suspend operator fun invoke(assetDetails: ItemBasicDetails, isEntitlementRefresh: Boolean, state: PdpStateDelegation, pdpArgs: PdpContent): CollectionsData {
        // When gathering the collections stale data can be used.
        var collectionsData = state.pdpState.value.collectionsData
        // Cached state is reused when present, so a first fetch happens only when state holds
        // nothing.
        if (collectionsData == null) {
            // If collections data is null it will be treated the same as fetching collections for the first time.
            collectionsData = fetchCollectionsFromSeason(assetDetails, state, pdpArgs)
        }

        // On an entitlements refresh the "more like this" items and extras are fetched again.

        if (!isEntitlementRefresh) {
            // Without an entitlement refresh the cached data is returned untouched, even if stale.
            return collectionsData
        }

        // A second fetch on refresh replaces only more like this items and extras; episodes and
        // seasons come from the cached copy.
        val collectionsFromSeason = fetchCollectionsFromSeason(assetDetails, state, pdpArgs)

        collectionsData = collectionsData.copy(
            moreLikeThisItems = collectionsFromSeason.moreLikeThisItems,
            extras = collectionsFromSeason.extras
        )

        // Check if the selected season already exists in state.
        val episodesData = state.pdpState.value.collectionsData?.episodes ?: return collectionsData
        val season = episodesData.selectedSeason ?: return collectionsData
        val seasonUuid = season.seasonUuid

        // A null or blank uuid cannot be looked up, so the refreshed data is returned as is.
        if (seasonUuid.isNullOrBlank()) {
            // If season uuid is null or blank we can't perform the lookup so no extra data to retrieve.
            return collectionsData
        }

        // Grab latest season data; the result is not used here.
        val season2 = getSeasonUiModelsUseCase(GetSeasonUiModelsUseCase.SeasonParams(seasonUuid))
            .first()

        return collectionsData
    }

    private suspend fun fetchCollectionsFromSeason(
        details: ItemBasicDetails,
        state: PdpStateDelegation,
        pdpArgs: PdpContent
    ) = getCollectionsDataFromSeason(details, state, pdpArgs)
}
