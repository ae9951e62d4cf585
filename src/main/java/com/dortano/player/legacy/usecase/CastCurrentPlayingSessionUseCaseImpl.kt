/*
 * Starts a cast session from the item that is currently playing. It waits for the repository's
 * first non-null current item and accepts only the CoreOvpSessionItem variant. It then maps that
 * item into a cast session item carrying the caller's playback position and passes the result to
 * StartCastSessionUseCase.
 */
package com.dortano.player.legacy.usecase

import cast.StartCastSessionUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.CastCurrentPlayingSessionUseCase
import app.playback.error.CodedException
import app.playback.error.ErrorCode
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import mapper.CoreOvpSessionItemToCastSessionItemMapper

internal class CastCurrentPlayingSessionUseCaseImpl(
    private val startCastSessionUseCase: StartCastSessionUseCase,
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val coreOvpSessionItemToCastSessionItemMapper: CoreOvpSessionItemToCastSessionItemMapper,
) : CastCurrentPlayingSessionUseCase {

    @Throws(CodedException::class)
    override suspend fun castCurrentPlayingSession(params: CastCurrentPlayingSessionUseCase.Params) {
        // Suspends until a non-null item is emitted, then uses only that first item and stops
        // collecting.
        val coreSessionItem = coreSessionItemRepository.observeCurrentItem().filterNotNull().first()

        // Any other item type throws INVALID_CORE_SESSION_ITEM_TO_CAST before a cast session is
        // started.
        if (coreSessionItem !is CoreSessionItem.CoreOvpSessionItem) {
            throw CodedException(ErrorCode.INVALID_CORE_SESSION_ITEM_TO_CAST)
        }

        val castSessionItem = coreOvpSessionItemToCastSessionItemMapper.updatePlaybackPosition(
            coreSessionItem,
            params.playbackPosition,
        )

        startCastSessionUseCase.execute(
            StartCastSessionUseCase.Params(
                sessionItem = castSessionItem,
            ),
        )
    }
}
