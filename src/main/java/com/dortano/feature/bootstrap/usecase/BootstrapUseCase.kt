package com.dortano.feature.bootstrap.usecase

import app.login.AuthResult
import core.usecase.SuspendUseCase

/**
 * Use Case for bootstrapping the application.
 *
 */
interface BootstrapUseCase : SuspendUseCase<AuthResult>
