/*
 * Passes review prompts from sendRequest through a conflated channel to collectors of
 * observeReviewRequests, dropping them once requestReview has set the flag and logged an analytics
 * event.
 */
package com.dortano.inappreview

import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow

public class InAppReviewStateHolderImpl(
    dispatcherProvider: DispatcherProvider,
    private val userTracking: AnalyticsTracker,
) : InAppReviewStateHolder {
    /**
     * Conflated, so unread requests collapse into one pending signal and trySend never waits for
     * space.
     */
    private val requests = Channel<Unit>(Channel.CONFLATED)
    private var reviewRequested = false

    /**
     * Each request reaches only one collector; the flag is checked as each request arrives.
     */
    private val requestFlow = requests.receiveAsFlow()
        .filterNot { reviewRequested }
        .flowOn(dispatcherProvider.io())

    override fun observeReviewRequests(): Flow<Unit> = requestFlow

    override fun requestReview() {
        reviewRequested = true
        trackRatingRequest()
    }

    override fun sendRequest() {
        requests.trySend(Unit)
    }

    private fun trackRatingRequest() {
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "RatingRequest",
        )
    }
}
