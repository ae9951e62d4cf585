/*
 * Declares a suspending use case whose result is a nullable string.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface AccountStringUseCase : SuspendUseCase<String?>
