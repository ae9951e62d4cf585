/*
 * Declares a suspending use case whose result is a non-null string.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface AccountTokenUseCase : SuspendUseCase<String>
