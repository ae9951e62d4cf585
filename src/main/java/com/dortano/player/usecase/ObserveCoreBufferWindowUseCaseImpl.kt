/*
 * Passes on the session state repository's buffer window stream with null emissions dropped, so
 * collectors get only set windows and wait while none is set.
 */
package com.dortano.player.usecase

import buffer.window.BufferWindow
import com.dortano.player.legacy.repository.SessionStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

internal class ObserveCoreBufferWindowUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : ObserveCoreBufferWindowUseCase {
    override fun invoke(): Flow<BufferWindow> = sessionStateRepository.observeBufferWindow().filterNotNull()
}
