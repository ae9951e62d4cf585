package com.galratec.feature.hba.usecase

import app.hba.ReValidateResult
import core.usecase.SuspendUseCase

/**
 * Re-Validate/re-authenticate the users HBA session.
 * 1. If the users hba session is still valid, check auto-login in background.
 * 2. If the users hba session is not valid, check auto-login and wait for it's result.
 */
interface ValidateOrReAuthenticateHbaSessionUseCase : SuspendUseCase<ReValidateResult>
