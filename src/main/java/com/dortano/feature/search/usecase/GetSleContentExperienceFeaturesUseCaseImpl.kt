package com.dortano.feature.search.usecase

import app.catalog2.SingleLiveEvent
import com.galratec.core.asset.usecase.GetFreshAsset
import configs.Configs as ConfigsProvider
import kotlinx.coroutines.flow.firstOrNull
import app.channel.events.NodeIdRequest
import app.asset.SingleLiveEvent as AssetRequest
import result.Result

/**
 * Implementation which retrieves the single live event associated to the given node id and extracts
 * its content experience features.
 *
 * The content experience features are sorted based on the rank they have against a sorted list
 * defined in the app configurations.
 *
 * @property getFreshAsset Asset layer abstraction, used to retrieve the single live event
 * @property configs A provider for the application configurations, used to retrieve the sorted list
 */
internal class GetSleContentExperienceFeaturesUseCaseImpl(
    private val getFreshAsset: GetFreshAsset,
    private val configs: ConfigsProvider,
) : RecentSearchSource {

    override suspend fun getRailSearchTerms(nodeId: String): List<String> {
        val list = configs.get().contentExperienceHierarchy
        return getSingleLiveEvent(nodeId)?.contentExperienceFeatures.orEmpty()
            .sortedWith(RankComparator(list))
    }

    private suspend fun getSingleLiveEvent(nodeId: String): SingleLiveEvent? {
        // Only the first emission of the asset flow is used, and an empty flow gives null.
        val result = getFreshAsset.execute(AssetRequest(NodeIdRequest(nodeId))).firstOrNull()
        val asset = when (result) {
            null -> null
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        // A successful asset that is not a SingleLiveEvent also yields null, so the result is an
        // empty list.
        return asset as? SingleLiveEvent
    }

    /**
     * Simple comparator which retrieves the ranks on the given list for the two provided
     * elements, and compares them.
     *
     * Elements missing from the list are ranked last.
     *
     * @property list The list for calculating the items ranks
     */
    private class RankComparator(
        private val list: List<String>,
    ) : Comparator<String> {
        /**
         * Ties keep their input order because sortedWith is stable, so features unknown to the
         * config stay in the order the event lists them. For example, with config [a, b], [x, b,
         * y, a] sorts to [a, b, x, y].
         */
        override fun compare(o1: String, o2: String): Int {
            // A missing element gives indexOf -1, which would sort it first, so it is mapped to
            // Int.MAX_VALUE to rank it last.
            val x = list.indexOf(o1).takeIf { it >= 0 } ?: Int.MAX_VALUE
            val y = list.indexOf(o2).takeIf { it >= 0 } ?: Int.MAX_VALUE

            // compareValues is used rather than subtraction, which could overflow when one rank is
            // Int.MAX_VALUE.
            return compareValues(x, y)
        }
    }
}
