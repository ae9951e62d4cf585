/*
 * Sponsor branding for a curated collection: a name, two image URLs and a campaign tracking id,
 * all nullable.
 */
package app.collections.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CuratedSponsorUiModel(
    val name: String?,
    val backgroundSponsorImageUrl: String?,
    val sponsorImageUrl: String?,
    val campaignTrackingId: String?,
)
