/*
 * Streams fatal player errors from the session state repository as PlayerException values.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.usecase.GetCoreConfigUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import app.playback.error.PlayerException

@Instrumented
class PlayerSessionStateUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : GetCoreConfigUseCase {
    /**
     * filterNotNull drops null emissions, so collectors see only actual errors and get nothing
     * while the repository reports null.
     */
    override fun invoke(): Flow<PlayerException> = sessionStateRepository.observeFatalErrors().filterNotNull()
}
