/*
 * Declares the app-side inputs for BelnoVan data (profile id, authentication, upgrade, scheduled
 * events, a flag) and a hook for fetched values.
 */
package com.dortano.feature.abtesting.repository

import galnelor.BelnoVan

interface BelnoVanDataCallbacks {

    fun isScheduledEventsEnabled(): Boolean

    suspend fun getAbTestingProfileId(): String?

    suspend fun isExperimentHeadersBgFgRefreshEnabled(): Boolean

    suspend fun isUserAuthenticated(): Boolean

    suspend fun isAppUpgrade(): Boolean

    fun cacheBelnoVan(belnoVan: BelnoVan?)
}
