package com.dortano.feature.ixvirix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A type of page that will be tracked by Commerce for analytics.
 */
@Instrumented
sealed interface TrackedPage {

    /**
     * The Plan Picker page.
     */
    data object IxviRix : TrackedPage

    /**
     * The "Add On" page.
     */
    data object AddOn : TrackedPage
}
