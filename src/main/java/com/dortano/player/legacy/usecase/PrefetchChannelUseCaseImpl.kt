/*
 * Implements PrefetchChannelUseCase by returning the actions flow of the prefetch action bus, so
 * collectors receive whatever commands the bus emits.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.prefetch.PrefetchActionBus
import kotlinx.coroutines.flow.Flow
import prefetch.SessionCommand

@Instrumented
class PrefetchChannelUseCaseImpl(
    private val prefetchChannelRepository: PrefetchActionBus,
) : PrefetchChannelUseCase {
    override fun invoke(): Flow<SessionCommand> = prefetchChannelRepository.actions
}
