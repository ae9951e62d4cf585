/*
 * Suspending use case contract producing a Boolean result.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

public interface IsAccountWithGlobalAccessUseCase : SuspendUseCase<Boolean>
