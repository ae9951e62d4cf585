/*
 * Loads localisation at startup, choosing the order of sources by whether the user is
 * authenticated: cache first when authenticated, fresh data first otherwise. Each path is wrapped
 * in start and stop calls for its own tracking marker. All reads go through fetchLocalisation,
 * which takes the first repository emission and passes it to a success or failure callback. Most
 * failures end in requestLocalisationOnFailure, which reads the cache again unless the error is an
 * InvalidAuthentication exception.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.analytics.AnalyticsEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.localisation.LocalisationOutput
import app.plans.error.PlansAndPaymentsException
import app.report.ErrorReport
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.localisation.repository.LocalisationProvider
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import logging.Log2
import tracking2.TrackingController

/**
 * Holds no state of its own beyond the injected collaborators, so each invoke call runs a fresh
 * decision.
 */
@Instrumented
internal class FetchLocalisationForBootstrapUseCaseImpl(
    private val localisationRepository: LocalisationProvider,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val metricTracker: TrackingController,
    private val featureFlags: FeatureFlags,
) : GetLocaleUseCase {
    /**
     * Returns the Result of whichever path was chosen; the caller sees Failure only when every
     * applicable source has failed or authentication was rejected.
     */
    override suspend fun invoke(): Result<Unit, Throwable> {
        val isAuthenticated = isUserAuthenticatedUseCase.execute()
        return if (isAuthenticated) {
            metricTracker.startTracking(AnalyticsEvent.StartupEvent.LocalisationCachedStep)
            Log2.e(tag = "Localisation") {
                "User is authenticated. Fetching cached localisation"
            }
            // The also block runs after the fetch returns, so the marker is stopped with Finished
            // status even when the Result is Failure.
            fetchCachedLocalisation().also {
                metricTracker.stopTracking(
                    trackingMarker = AnalyticsEvent.StartupEvent.LocalisationCachedStep,
                    status = TrackingController.TrackingStatus.Finished,
                )
            }
        } else {
            metricTracker.startTracking(AnalyticsEvent.StartupEvent.LocalisationFreshStep)
            Log2.e(tag = "Localisation") {
                "User is not authenticated. Fetching fresh localisation"
            }
            // As with the cached path, the marker is stopped as Finished regardless of the
            // returned Result.
            fetchFreshLocalisation().also {
                metricTracker.stopTracking(
                    trackingMarker = AnalyticsEvent.StartupEvent.LocalisationFreshStep,
                    status = TrackingController.TrackingStatus.Finished,
                )
            }
        }
    }

    /**
     * First tries to fetch the cached localisation.
     *
     *  - If fetched successfully and unavailable, [then attempts][fetchFreshLocalisation] to fetch fresh localisation as well.
     *  - If this fails and the fallback feature flag is enabled, requests for fallback localisation.
     */
    private suspend fun fetchCachedLocalisation(): Result<Unit, Throwable> {
        // Example: the cache read succeeds but isTerritoryAvailable is false, so a fresh fetch
        // runs; if it fails or returns a non-fresh output, an info report is logged and Success is
        // still returned.
        return fetchLocalisation(
            dataStrategy = FetchMode.CachedFetch(refresh = false),
            onSuccess = { cachedLocalisation ->
                if (cachedLocalisation.localisation.isTerritoryAvailable) {
                    // An available cached territory skips the extra fresh fetch and counts as
                    // success, so bootstrap goes on.
                    Result.Success(Unit)
                } else {
                    // Fetch fresh to check if territory has changed
                    // Errors are swallowed so this does not fail bootstrap
                    fetchLocalisation(
                        dataStrategy = FetchMode.FreshFetch(fallBackToSourceOfTruth = true),
                        onSuccess = { freshLocalisation: LocalisationOutput ->
                            if (!freshLocalisation.isFresh) {
                                // A non-fresh output from the fresh fetch is only logged; it does
                                // not change the Success result.
                                Log2.i(ErrorReport()) {
                                    "Attempted to fetch fresh localisation on bootstrap as cached territory is unavailable, but failed."
                                }
                            }
                            Result.Success(Unit)
                        },
                        onFailure = {
                            Log2.i(ErrorReport()) {
                                "Attempted to fetch fresh localisation on bootstrap as cached territory is unavailable, but failed."
                            }
                            Result.Success(Unit)
                        },
                    )
                }
            },
            onFailure = { error ->
                if (!featureFlags.isEnabled(FeatureFlag2.LocalisationFallback)) {
                    // Without the fallback flag, a cache failure ends here and no other read is
                    // attempted.
                    Log2.e(tag = "Localisation") {
                        "Unable to fetch localisation."
                    }
                    // The original cache error is passed through unchanged to invoke.
                    Result.Failure(error)
                } else {
                    Log2.e(tag = "Localisation") {
                        "Unable to fetch localisation. Requesting for fallback localisation"
                    }
                    // With the flag on, the outcome depends on requestLocalisationOnFailure, which
                    // fails at once for InvalidAuthentication and otherwise returns the result of
                    // another cache read.
                    requestLocalisationOnFailure(error)
                }
            },
        )
    }

    /**
     * Fetches fresh localisation.
     *
     * If unable to fetch, falls back to the cached localisation.
     */
    private suspend fun fetchFreshLocalisation(): Result<Unit, Throwable> {
        // Unlike the inner fetch in the cached path, fallBackToSourceOfTruth is false here, and
        // isFresh is not checked on success.
        return fetchLocalisation(
            dataStrategy = FetchMode.FreshFetch(fallBackToSourceOfTruth = false),
            onSuccess = { Result.Success(Unit) },
            onFailure = { error ->
                Log2.e(tag = "Localisation") {
                    "Unable to fetch fresh localisation. Requesting for cached localisation"
                }
                Log2.w(ErrorReport()) {
                    "Attempted to fetch fresh localisation on bootstrap, but failed."
                }
                requestLocalisationOnFailure(error)
            },
        )
    }

    /**
     * Takes the first result from the repository and runs the callback matching its outcome.
     */
    private suspend fun fetchLocalisation(
        dataStrategy: FetchMode,
        onSuccess: suspend (LocalisationOutput) -> Result<Unit, Throwable>,
        onFailure: suspend (Throwable) -> Result<Unit, Throwable>,
    ): Result<Unit, Throwable> {
        // first() collects only the first emission and then cancels the flow; if the flow
        // completes without emitting, it throws NoSuchElementException, which propagates out of
        // invoke.
        return when (
            val fetchResult = localisationRepository
                .getLocalisation(dataStrategy)
                .first()
        ) {
            is Result.Success -> {
                // The callback's Result becomes the return value, so callbacks can chain further
                // fetches and decide the final outcome.
                onSuccess.invoke(fetchResult.value)
            }

            is Result.Failure -> {
                onFailure.invoke(fetchResult.error)
            }
        }
    }

    /**
     * Returns the error directly if it is an invalid authentication.
     *
     * Otherwise falls back to the cached localisation; if that fails too, the error is logged and returned.
     */
    private suspend fun requestLocalisationOnFailure(error: Throwable): Result<Unit, Throwable> {
        // An InvalidAuthentication error is returned as is, without reading the cache.
        return if (error is PlansAndPaymentsException.InvalidAuthentication) {
            Result.Failure(error)
        } else {
            // If this cache read also fails, the cache error is returned rather than the original
            // one, because the inner lambda parameter shadows the outer error.
            fetchLocalisation(
                dataStrategy = FetchMode.CachedFetch(refresh = false),
                onSuccess = { Result.Success(Unit) },
                onFailure = { error ->
                    Log2.e(tag = "Localisation") {
                        "Unable to fetch cached localisation."
                    }
                    Result.Failure(error)
                },
            )
        }
    }
}
