package com.dortano.feature.browse.db.datasource

/**
 * Data source for refresh policy operations
 */
interface RefreshPolicyDataSource {

    /**
     * Mark all pages as staled
     */
    suspend fun markAllPageAsStaled()

    /**
     * Remove all refresh policies from database
     */
    suspend fun removePages()

    /**
     * Refresh by page
     * @param pageId is page id that need to be refreshed in browse
     */
    suspend fun refreshPageData(pageId: String)

    /**
     * Removal here goes through invalidation in the implementation rather than a delete.
     */
    suspend fun removeSeriesRefreshPolicy(providerSeriesId: String)

    suspend fun removePagesByEvent(
        refreshPolicyEventName: String
    )

    suspend fun refreshRail(
        pageId: String,
    )

    suspend fun removeRailRefreshPolicy(
        railId: String
    )

    suspend fun removeVariantRefreshPolicy(assetProviderVariantId: String)

    suspend fun markRailAsStaled(railId: String)

    suspend fun markPageAsStaled(pageId: String)
}
