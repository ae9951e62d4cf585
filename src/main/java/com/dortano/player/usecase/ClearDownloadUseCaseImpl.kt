/*
 * Implements StartSessionUseCase by handing the session options carried in its params to
 * SessionOptionsStore, returning nothing.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.repository.SessionOptionsStore

@Instrumented
internal class ClearDownloadUseCaseImpl(
    private val repository: SessionOptionsStore,
) : StartSessionUseCase {
    override fun invoke(params: StartSessionUseCase.Params) {
        repository.setSessionOptions(params.coreSessionOptions)
    }
}
