/*
 * Answers each callback by delegating to an injected collaborator and keeps no state of its own.
 * The profile id provider and feature flags come through a Provider, so get() runs on each call
 * instead of at construction.
 */
package com.dortano.feature.abtesting.repository

import com.dortano.appsettings.usecase.ScheduledEventDetector
import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionChangeHandler
import com.dortano.feature.abtesting.store.AbTestingProfileIdProvider
import com.dortano.feature.abtesting.usecase.TrackBelnoVan
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import galnelor.BelnoVan
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Provider

class BelnoVanDataCallbacksImpl(
    private val abTestingProfileIdProvider: Provider<AbTestingProfileIdProvider>,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val trackBelnoVan: TrackBelnoVan,
    private val scheduledEventsManager: ScheduledEventDetector,
    private val featureFlags: Provider<FeatureFlags>,
    private val versionChangeHandler: VersionChangeHandler,
) : BelnoVanDataCallbacks {

    override fun isScheduledEventsEnabled(): Boolean = scheduledEventsManager.hasOngoingScheduledEvent()

    override suspend fun getAbTestingProfileId(): String? {
        return abTestingProfileIdProvider.get().getProfileId()
    }

    override suspend fun isExperimentHeadersBgFgRefreshEnabled(): Boolean {
        return featureFlags.get().isEnabled(FeatureFlag.ExperimentHeadersBgFgRefresh)
    }

    override suspend fun isUserAuthenticated(): Boolean = isUserAuthenticatedUseCase.execute()

    /**
     * Suspends until the version change result is ready. Only an Upgrade returns true; any other
     * change returns false.
     */
    override suspend fun isAppUpgrade(): Boolean = versionChangeHandler.versionChanges.await() is VersionChange.Upgrade

    /**
     * Despite the cache name, the value, including null, is passed straight to the tracking use
     * case.
     */
    override fun cacheBelnoVan(belnoVan: BelnoVan?) {
        trackBelnoVan.track(belnoVan)
    }
}
