/*
 * Routes an incoming URI to one of two deeplink consumers, depending on feature flags and on what
 * the policy object says about the URI. The deferred check runs first and uses the handler; the
 * supported check runs second and uses the resolver with the navigation object from Params. Both
 * branches map the consumer's failure the same way. A URI that matches neither gated check yields
 * NotCustomDeeplinkException.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import app.deeplink3.BranchDeeplinkResolver
import app.deeplink3.DeeplinkConsumeResult
import app.deeplink3.DeeplinkHandler
import app.deeplink3.DeeplinkPolicy
import app.features.FeatureFlag2
import app.features.FeatureFlags
import logging.Log2
import app.navigation5.DeeplinkException
import app.report.ErrorReport
import common.result.Result

class GetCustomDeeplinkDataUseCaseImpl(
    private val customDeeplinkResolver: DeeplinkPolicy,
    private val customKochavaDeeplinkConsumer: DeeplinkHandler,
    private val customBranchDeeplinkConsumer: BranchDeeplinkResolver,
    private val featureFlags: FeatureFlags,
) : GetCustomDeeplinkDataUseCase {

    override suspend fun invoke(
        params: GetCustomDeeplinkDataUseCase.Params
    ): Result<Uri, DeeplinkException.CustomDeeplinkException> {
        val uri = params.uri

        // Both flags are read on every call rather than cached in the constructor.
        val featureFlagEnabled = featureFlags.isEnabled(FeatureFlag2.BranchDeepLinks)
        val kochavaDeeplinkEnabled = featureFlags.isEnabled(FeatureFlag2.KochavaSmartLinks)

        return when {
            // If both flags are on and the URI is both deferred and supported, this branch wins
            // and the resolver is never called.
            kochavaDeeplinkEnabled && customDeeplinkResolver.isDeferredDeeplink(uri) -> {
                when (val result = customKochavaDeeplinkConsumer.handle(uri)) {
                    is Result.Success -> Result.Success(result.value)
                    is Result.Failure -> when (result.error) {
                        // A consumed deferred link is reported as a failure and is not logged,
                        // unlike an error result.
                        DeeplinkConsumeResult.DeferredDeeplinkConsumed -> Result.Failure(DeeplinkException.CustomDeeplinkException.DeferredConsumedException())
                        is DeeplinkConsumeResult.DeeplinkErrorResult -> {
                            // Logs with a dependency tag naming this consumer, then returns a
                            // fresh exception carrying the same URI rather than the logged
                            // instance.
                            Log2.error(
                                ErrorReport(
                                    dependency = ErrorReport.Dependency.DeeplinkDependency("kochava")
                                ),
                                DeeplinkException.CustomDeeplinkException.CustomDeeplinkNotProcessedException(
                                    uri = uri
                                )
                            ) { "Failed to process deeplink" }
                            Result.Failure(DeeplinkException.CustomDeeplinkException.CustomDeeplinkNotProcessedException(uri = uri))
                        }
                        is DeeplinkConsumeResult.DeeplinkConsumerDisabled -> Result.Failure(DeeplinkException.CustomDeeplinkException.CustomDeeplinkDisabledException())
                    }
                }
            }
            // Reached only when the deferred branch didn't apply, either because its flag is off
            // or because the URI isn't deferred.
            featureFlagEnabled && customDeeplinkResolver.isSupportedDeeplink(uri) -> {
                when (val result = customBranchDeeplinkConsumer.resolve(uri, params.branchDeeplinkNavigation)) {
                    is Result.Success -> Result.Success(result.value)
                    is Result.Failure -> when (result.error) {
                        DeeplinkConsumeResult.DeferredDeeplinkConsumed -> Result.Failure(DeeplinkException.CustomDeeplinkException.DeferredConsumedException())
                        is DeeplinkConsumeResult.DeeplinkErrorResult -> {
                            Log2.error(
                                ErrorReport(
                                    dependency = ErrorReport.Dependency.DeeplinkDependency("branch")
                                ),
                                DeeplinkException.CustomDeeplinkException.CustomDeeplinkNotProcessedException(
                                    uri = uri
                                )
                            ) { "Failed to process deeplink" }
                            Result.Failure(DeeplinkException.CustomDeeplinkException.CustomDeeplinkNotProcessedException(uri = uri))
                        }
                        is DeeplinkConsumeResult.DeeplinkConsumerDisabled -> Result.Failure(DeeplinkException.CustomDeeplinkException.CustomDeeplinkDisabledException())
                    }
                }
            }
            else -> {
                // Also returned when a flag is off, so callers can't tell a disabled flag from an
                // unrecognised URI by this result alone.
                Result.Failure(DeeplinkException.CustomDeeplinkException.NotCustomDeeplinkException(uri = uri))
            }
        }

    }
}
