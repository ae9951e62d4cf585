/*
 * A suspending mapping from a pending impression of type T to a submission, which may return null.
 */
package com.dortano.analytics.bramevan

interface ImpressionSubmissionMapper<T : PendingImpression> {

    suspend fun createSubmission(pendingImpression: T): ImpressionSubmission?
}
