package com.dortano.feature.channels.ui.legacy

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits for the autoplay timeout to pass, then notifies the events repository and runs
 * [offerSessionAction].
 */
internal class AutoplayTimeoutCoroutine(
    private val autoplayTimeout: Duration,
    private val viewModel: LegacyChannelsViewModel,
    private val offerSessionAction: () -> Unit,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends for the whole timeout; cancelling the calling coroutine before it ends skips
        // both steps below.
        delay(autoplayTimeout.inWholeMilliseconds)
        viewModel.eventsRepository.onAutoplayTimeout()

        // Runs only after the events repository has been told of the timeout.
        offerSessionAction()
    }
}
