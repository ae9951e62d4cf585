/*
 * Exposes the repository's buffer-window stream as a playback-window use case.
 */
package com.dortano.player.legacy.usecase

import buffer.window.BufferWindow
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.GetPlaybackWindowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

@Instrumented
internal class ObserveSessionStateUseCaseImpl2(private val sessionStateRepository: SessionStateRepository) : GetPlaybackWindowUseCase {

    /**
     * filterNotNull drops null windows, so collectors only ever see a present BufferWindow and
     * simply wait while it is absent.
     */
    override operator fun invoke(): Flow<BufferWindow> = sessionStateRepository.observeBufferWindow().filterNotNull()
}
