package com.dortano.inappreview

import kotlinx.coroutines.flow.Flow

/**
 * State holder for In-App Reviews
 */
public interface InAppReviewStateHolder : ReviewRequestSink {
    /**
     * @return a [Flow] that emits whenever a review request is sent and no review has been requested yet
     */
    public fun observeReviewRequests(): Flow<Unit>

    /**
     * Notifies the state holder that a review request is being initiated
     */
    public fun requestReview()
}
