/*
 * Declares a suspend use case contract whose invocation yields a Boolean flag.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface AccountFlagUseCase : SuspendUseCase<Boolean>
