package com.dortano.feature.auth.ui.signup

import com.dortano.analytics.usertracking.AnalyticsEvent

/**
 * Allows user interaction tracking for the SignUp flow.
 */
public interface SignUpTracker {
    /**
     * Tracks the signup form display.
     * @param isError flag indicating whether this happened in error state.
     */
    public fun trackDisplay(isError: Boolean)

    /**
     * Tracks the signup form submission.
     * @param isError flag indicating whether this happened in error state.
     * @param code status code of the submission.
     */
    public fun trackSubmit(isError: Boolean, code: String)

    /**
     * Tracks a breadcrumb.
     */
    public fun trackBreadcrumb(breadcrumb: AnalyticsEvent)
}
