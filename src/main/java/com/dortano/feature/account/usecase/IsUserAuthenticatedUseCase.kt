package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

/**
 * Returns true when the user counts as signed in.
 */
interface IsUserAuthenticatedUseCase : SuspendUseCase<Boolean>
