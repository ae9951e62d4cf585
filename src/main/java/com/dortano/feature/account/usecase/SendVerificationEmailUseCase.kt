package com.dortano.feature.account.usecase

import common.result.Result
import core.usecase.SuspendUseCase

/**
 * Asks for the account's verification email to be sent again; success as Unit or the failure as a
 * Throwable.
 */
interface SendVerificationEmailUseCase : SuspendUseCase<Result<Unit, Throwable>>
