/*
 * Clamps a requested rewind position so that, on a linear channel, playback cannot go back before
 * the start of the current program. It takes the latest HUD metadata and playback window once
 * each. If either value is missing, it returns the requested position unchanged.
 */
package com.dortano.player.ui.hud.pictureinpicture.helpers

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.GetPlaybackWindowUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import kotlinx.coroutines.flow.first

internal class LinearRewindHelper(
    private val getCoreBufferWindowUseCase: GetPlaybackWindowUseCase,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
) {

    private suspend fun getCurrentProgramStartTimeMillis(): Long? {
        // Non-linear metadata, or a linear item with no start time, yields null, which turns off
        // the clamp.
        val metadata = getHudMetadataUseCase().first()
        val linearStartTime =
            (metadata as? HudMetadata.Linear)?.startTime?.toEpochMilli() ?: return null
        return linearStartTime
    }

    private suspend fun getStreamStartTimeMillis(): Long? {
        return getCoreBufferWindowUseCase().first()?.streamStartTimeMillis
    }

    suspend fun calculateRewindTo(possibleRewindValue: Long): Long {
        val programStartTime = getCurrentProgramStartTimeMillis() ?: return possibleRewindValue
        val bufferStartTime = getStreamStartTimeMillis() ?: return possibleRewindValue
        // Offset of the program start within the buffer, in milliseconds: a program starting
        // 120000 ms after the stream start turns a request of 30000 into 120000.
        val timeSinceStart = programStartTime - bufferStartTime
        // Never rewind to a position before the current program started.
        return possibleRewindValue.coerceAtLeast(timeSinceStart)
    }
}
