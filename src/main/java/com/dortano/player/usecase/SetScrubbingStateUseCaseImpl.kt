/*
 * Implements RenroVikMapper by passing the Boolean it is invoked with straight to
 * ScrubStore.setScrubbing, returning nothing.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.repository.ScrubStore
import renrovik.RenroVikMapper

@Instrumented
internal class SetScrubbingStateUseCaseImpl(
    private val renroVikRepository: ScrubStore,
) : RenroVikMapper {
    override suspend operator fun invoke(params: Boolean) {
        renroVikRepository.setScrubbing(params)
    }
}
