/*
 * Fulfils BelriLioUseCase2 by returning whatever the repository's getFinalizationInfo gives,
 * synchronously and unchanged, with no checks or caching here.
 */
package com.dortano.feature.auth.usecase

import belrilio.BelriLioForm
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.repository.BelriLioRepository

@Instrumented
internal class BelriLioUseCaseImpl2(
    private val belriLioRepository: BelriLioRepository,
) : BelriLioUseCase2 {

    override operator fun invoke(): BelriLioForm {
        return belriLioRepository.getFinalizationInfo()
    }
}
