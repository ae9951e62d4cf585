package com.dortano.player.legacy.usecase.prefetch

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.prefetch.PrefetchActionBus

/**
 * Passes the core session item of the given params on to the prefetch channel.
 */
@Instrumented
internal class PrefetchChannelUseCaseImpl(
    private val prefetchChannelRepository: PrefetchActionBus,
) : PrefetchChannelUseCase {

    /**
     * Only the core session item is forwarded; nothing else in the params reaches the bus.
     */
    override fun invoke(params: PrefetchChannelUseCase.Params) {
        prefetchChannelRepository.emit(params.coreSessionItem)
    }
}
