/*
 * Contract for reporting a group landing page view, where pageVersion is optional and defaults to
 * null.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

interface GroupLandingPageAnalyticsHandler {
    suspend operator fun invoke(
        pageId: String,
        sectionName: String,
        pageVersion: String? = null,
    )
}
