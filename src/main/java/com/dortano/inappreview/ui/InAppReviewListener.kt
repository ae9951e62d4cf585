package com.dortano.inappreview.ui

import androidx.activity.ComponentActivity
import com.dortano.inappreview.InAppReviewClientIntegration
import com.dortano.inappreview.InAppReviewStateHolder
import com.dortano.ui.core.extensions.observe

/**
 * Observes requests and attempts to get review from user
 */
public class InAppReviewListener(
    private val activity: ComponentActivity,
    private val inAppReviewStateHolder: InAppReviewStateHolder,
    private val inAppReviewClientIntegration: InAppReviewClientIntegration,
) {
    /**
     * Observe requests and attempt to get review from user
     */
    public fun register() {
        inAppReviewStateHolder.observeReviewRequests().observe(activity) {
            // Called on each request until one succeeds.
            val result = inAppReviewClientIntegration.requestReview()

            // Only success marks the review as requested; a failure leaves the flag unset, so the
            // next request tries again.
            if (result.isSuccess) {
                inAppReviewStateHolder.requestReview()
            }
        }
    }
}
