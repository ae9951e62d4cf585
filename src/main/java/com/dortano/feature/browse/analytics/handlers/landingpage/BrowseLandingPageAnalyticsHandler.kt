/*
 * Suspending callable contract that reports a browse landing page view by page id, section and
 * version.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

interface BrowseLandingPageAnalyticsHandler {
    suspend operator fun invoke(pageId: String, sectionName: String, pageVersion: String)
}
