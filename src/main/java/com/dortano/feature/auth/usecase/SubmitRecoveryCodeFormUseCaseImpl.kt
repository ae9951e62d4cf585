/*
 * Handles a recovery code form by adding this device's id to it before passing it to the auth
 * repository. The repository's result, whether success or RecoveryCodeFormError, is returned
 * unchanged.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import auth.model.RecoveryCodeForm
import auth.model.RecoveryCodeFormError
import auth.model.ResetPasswordResult
import com.dortano.feature.auth.repository.AuthRepository
import common.result.Result
import com.dortano.player.usecase.GetDeviceIdUseCase

@Instrumented
internal class SubmitRecoveryCodeFormUseCaseImpl(
    private val authRepository: AuthRepository,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : AuthStepUseCase {
    override suspend operator fun invoke(params: RecoveryCodeForm): Result<ResetPasswordResult, RecoveryCodeFormError> {
        val deviceId = getDeviceIdUseCase.execute()
        // The copy replaces any deviceId already set on the form with the one from
        // getDeviceIdUseCase. The caller's form object is left unmodified.
        return authRepository.submitRecoveryCode(
            params.copy(deviceId = deviceId),
        )
    }
}
