/*
 * A suspending contract that either submits a finished submission or enqueues a raw pending
 * impression.
 */
package com.dortano.analytics.bramevan

interface ImpressionSubmitter {

    suspend fun submitImpression(
        impressionSubmission: ImpressionSubmission,
        impressionVisiblePercentage: () -> Float,
    )

    suspend fun enqueuePendingImpression(pendingImpression: PendingImpression)
}
