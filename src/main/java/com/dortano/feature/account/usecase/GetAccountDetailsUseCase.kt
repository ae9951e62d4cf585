/*
 * Declares a suspending, no-input use case that produces an AuthState.
 */
package com.dortano.feature.account.usecase

import app.profile2.AuthState
import core.usecase.SuspendUseCase

interface GetAccountDetailsUseCase : SuspendUseCase<AuthState>
