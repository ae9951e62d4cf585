/*
 * Declares a suspend use case that takes a RecoveryCodeForm and returns either a
 * ResetPasswordResult or a RecoveryCodeFormError.
 */
package com.dortano.feature.auth.usecase

import auth.model.RecoveryCodeForm
import auth.model.RecoveryCodeFormError
import auth.model.ResetPasswordResult
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface AuthStepUseCase :
    SuspendUseCaseWithParams<Result<ResetPasswordResult, RecoveryCodeFormError>, RecoveryCodeForm>
