/*
 * Declares a parameterless use case whose result is either a ForgotAccountPasswordForm or a
 * ForgotAccountPasswordFormError.
 */
package com.dortano.feature.auth.usecase

import app.account.password.ForgotAccountPasswordForm
import app.account.password.ForgotAccountPasswordFormError
import common.result.Result
import usecase.NoParamUseCase

public interface AuthenticateUseCase : NoParamUseCase<Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError>>
