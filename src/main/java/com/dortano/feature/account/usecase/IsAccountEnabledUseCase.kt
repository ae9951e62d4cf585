/*
 * Declares a suspending use case that resolves to a Boolean.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface IsAccountEnabledUseCase : SuspendUseCase<Boolean>
