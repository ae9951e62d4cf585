/*
 * Implements the refresh policy data source by forwarding each call unchanged to one
 * RefreshPolicyDao method. It has no state or call ordering of its own.
 */
package com.dortano.feature.browse.db.datasource

import com.dortano.feature.browse.db.dao.RefreshPolicyDao

internal class RefreshPolicyDataSourceImpl(
    private val refreshPolicyDao: RefreshPolicyDao
) : RefreshPolicyDataSource {

    override suspend fun markAllPageAsStaled() {
        refreshPolicyDao.invalidateAll()
    }

    override suspend fun removePages() {
        refreshPolicyDao.clearAllPolicies()
    }

    /**
     * Uses invalidatePageData, which is separate from the page-level calls used by refreshRail and
     * markPageAsStaled.
     */
    override suspend fun refreshPageData(pageId: String) {
        refreshPolicyDao.invalidatePageData(pageId)
    }

    override suspend fun removeSeriesRefreshPolicy(providerSeriesId: String) {
        refreshPolicyDao.invalidateSeries(providerSeriesId)
    }

    override suspend fun removePagesByEvent(refreshPolicyEventName: String) {
        refreshPolicyDao.invalidateByEvent(refreshPolicyEventName)
    }

    /**
     * Takes a page id and forwards it to invalidatePage, a different DAO call from the
     * invalidateByPageId used by markPageAsStaled.
     */
    override suspend fun refreshRail(pageId: String) {
        refreshPolicyDao.invalidatePage(pageId)
    }

    /**
     * Forwards to invalidateRailPolicy, whereas markRailAsStaled below uses invalidateRail.
     */
    override suspend fun removeRailRefreshPolicy(railId: String) {
        refreshPolicyDao.invalidateRailPolicy(railId)
    }

    override suspend fun removeVariantRefreshPolicy(assetProviderVariantId: String) {
        refreshPolicyDao.invalidateByAssetProviderVariant(assetProviderVariantId)
    }

    override suspend fun markRailAsStaled(railId: String) {
        refreshPolicyDao.invalidateRail(railId)
    }

    override suspend fun markPageAsStaled(pageId: String) {
        refreshPolicyDao.invalidateByPageId(pageId)
    }
}
