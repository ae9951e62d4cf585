/*
 * Wraps SectionsApi so callers pass plain lists. It fixes segment to "default", picks the template
 * from a feature flag and wraps optional segment lists.
 */
package api.creator

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.sections.GetPersonalisedResponse
import app.sections.GetSectionResponse
import app.values.StringListWrapper
import result.Result

class SectionsRepository(
    private val api: SectionsApi,
    private val featureFlags: FeatureFlags,
) {

    // The section template depends on the UpcomingPDP flag
    private fun sectionsEndpoint() = when {
        // The flag is read on every call, so a toggle applies to the next fetch without rebuilding
        // the repository.
        featureFlags.isEnabled(FeatureFlag.UpcomingPDP) -> "sections_v2"
        else -> "sections"
    }

    suspend fun fetchPersonalisedSections(slug: String, discoveryContentSegments: List<String>?, onboarding: Boolean, abExperiment: String?): Result<GetPersonalisedResponse, Throwable> {
        // A null list stays null, so no discovery_content_segments parameter is sent; any non-null
        // list, even an empty one, is wrapped.
        return api.fetchPersonalisedSections(slug, "default", sectionsEndpoint(), discoveryContentSegments?.let { StringListWrapper(it) }, onboarding, abExperiment)
    }

    suspend fun fetchSections(nodeId: String, discoveryContentSegments: List<String>?): Result<GetSectionResponse, Throwable> {
        return api.fetchSections(nodeId, "default", sectionsEndpoint(), discoveryContentSegments?.let { StringListWrapper(it) })
    }
}
