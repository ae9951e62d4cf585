/*
 * Ends an active playback session by reporting the finished playback to view history when allowed,
 * then releasing the playback controller. The active check gates everything: with no active
 * session, neither reporting nor release happens. Reporting runs on the main dispatcher, and
 * release runs afterwards in the caller's context.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.events.ViewHistoryUpdateHandler
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.ShouldSaveBookmarkLocallyOnlyUseCase
import com.dortano.player.usecase.SkipUseCase
import player.session.CoreSessionItemSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@Instrumented
internal class EndSessionUseCaseImpl(
    private val playerControllerRepository: PlaybackController,
    private val isPlaybackSessionActiveUseCase: GetBooleanUseCase,
    private val viewHistoryUpdateHandler: ViewHistoryUpdateHandler,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val dispatcherProvider: DispatcherProvider,
    private val shouldSaveBookmarkLocallyOnlyUseCase: ShouldSaveBookmarkLocallyOnlyUseCase,
) : SkipUseCase {
    override suspend fun invoke() {
        // check if there is an existing session that needs to be ended
        if (!isPlaybackSessionActiveUseCase().first()) {
            return
        }

        withContext(dispatcherProvider.main()) {
            val coreSessionItem = getCurrentCoreSessionItemUseCase()

            // for local-only bookmarking, we should not send this progress to the server
            if (coreSessionItem != null &&
                coreSessionItem.isOriginSupported &&
                !shouldSaveBookmarkLocallyOnlyUseCase()
            ) {
                // Missing provider ids are sent as empty strings rather than skipping the report.
                val providerVariantId = coreSessionItem.providerVariantId.orEmpty()
                val providerSeriesId = coreSessionItem.providerSeriesId.orEmpty()

                viewHistoryUpdateHandler.onPlaybackFinished(
                    providerVariantId = providerVariantId,
                    providerSeriesId = providerSeriesId,
                )
            }
        }
        // Runs after the withContext block has completed, on the coroutine's own dispatcher,
        // whether or not history was reported.
        playerControllerRepository.release()
    }
}
