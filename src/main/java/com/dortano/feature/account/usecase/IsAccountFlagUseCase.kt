/*
 * Declares a suspending use case whose result is a Boolean.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface IsAccountFlagUseCase : SuspendUseCase<Boolean>
