/*
 * Chooses between starting playback and sending the user to upsell by matching a series' content
 * segments against the current user's segments.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import kotlinx.coroutines.flow.firstOrNull
import app.watchnext.WatchNext.NextAction

@Instrumented
internal class NextActionProviderImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : NextActionProvider {

    override suspend fun get(seriesContentSegments: List<String>): NextAction {
        return if (canUserPlayContent(seriesContentSegments)) {
            NextAction.StartPlayback
        } else {
            NextAction.GoToUpsell
        }
    }

    private suspend fun canUserPlayContent(seriesContentSegments: List<String>): Boolean {
        val userContentSegments = getUserContentSegments()

        // An empty list on either side means no restriction, so playback is allowed.
        return if (userContentSegments.isEmpty() || seriesContentSegments.isEmpty()) {
            true
        } else {
            // A single shared segment is enough to play.
            seriesContentSegments.any { it in userContentSegments }
        }
    }

    private suspend fun getUserContentSegments(): List<String> {
        // Only the first emitted value is read; a flow that ends without emitting, or missing
        // segmentation, gives an empty list.
        val userDetails = observeUserDetailsUseCase().firstOrNull()
        return userDetails?.segmentation?.content?.map { it.name } ?: emptyList()
    }
}
