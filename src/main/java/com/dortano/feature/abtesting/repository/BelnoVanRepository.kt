/*
 * Defines BelnoVan access as a nullable stream whose checkProfile defaults to true, a one-off
 * fetch with an optional CaptureScope override, and a profile check.
 */
package com.dortano.feature.abtesting.repository

import galnelor.BelnoVan
import galnelor.CaptureScope
import kotlinx.coroutines.flow.Flow

interface BelnoVanRepository {

    fun observeBelnoVan(
        checkProfile: Boolean = true,
    ): Flow<BelnoVan?>

    suspend fun getBelnoVan(
        cacheOverride: CaptureScope? = null,
    ): BelnoVan?

    suspend fun isProfileAvailable(): Boolean
}
