/*
 * Review client integration that shows no review: each request only writes a debug log line and
 * then reports success.
 */
package inappreview

import com.dortano.inappreview.InAppReviewClientIntegration
import logging.Log

/**
 * Amazon implementation of the [InAppReviewClientIntegration] is disabled.
 */
class AmazonInAppReview : InAppReviewClientIntegration {

    private fun disabledMessage() = "AMAZON in app review DISABLED"

    /**
     * Returns success, so callers cannot tell this from a completed review.
     */
    override suspend fun requestReview(): Result<Unit> {
        Log.debug(tag = "InAppReviewClientIntegration") { disabledMessage() }
        return Result.success(Unit)
    }
}
