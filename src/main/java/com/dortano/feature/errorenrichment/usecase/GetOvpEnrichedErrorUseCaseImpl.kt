/*
 * Resolves one enriched error for an error code, unless a feature flag skips enrichment. It takes
 * the first emission from the repository, maps the category to one of two tables and tries three
 * match rules in turn.
 */
package com.dortano.feature.errorenrichment.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.errorenrichment.repository.ErrorEnrichmentRepository
import datastore.FetchMode
import app.errors.EnrichedErrors
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.firstOrNull

@Instrumented
internal class GetOvpEnrichedErrorUseCaseImpl(
        private val errorEnrichmentRepository: ErrorEnrichmentRepository,
        private val featureFlags: FeatureFlags
) : ErrorEnrichmentUseCase {
    companion object {
        private const val OVP_CATEGORY = "OVP"
        private const val CVSDK_CATEGORY = "CVSDK"
    }

    override suspend operator fun invoke(params: ErrorEnrichmentUseCase.Params): EnrichedErrors.EnrichedError? {
        if (featureFlags.isEnabled(FeatureFlag.SkipErrorEnrichment)) {
            return null
        }

        // Only the first emission is used, and an empty flow gives null.
        val enrichedErrors = errorEnrichmentRepository
            .getEnrichedErrors(strategy = FetchMode.CachedFetch(false))
            .firstOrNull()
            ?: return null

        // Matching ignores case, so "ovp" maps to OVP and any other value, such as "abc", falls
        // back to the CVSDK table.
        val category = when (params.category.uppercase()) {
            OVP_CATEGORY -> OVP_CATEGORY
            else -> CVSDK_CATEGORY
        }
        // An entry whose errorKey is in lookupKeys wins, then the "<DEFAULT>" entry, then the
        // first with a contentType. The result is null if the category or code is missing.
        val enrichedError = enrichedErrors.errors[category]
            ?.get(params.errorCode)
            ?.find { enrichedError -> params.lookupKeys.any { it == enrichedError.errorKey } }
            ?: enrichedErrors.errors[category]?.get(params.errorCode)?.find { it.errorKey == "<DEFAULT>" }
            ?: enrichedErrors.errors[category]?.get(params.errorCode)?.find { it.contentType != null }
        return enrichedError
    }
}
