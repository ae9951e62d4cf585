/*
 * Contract for a suspending action that returns no value.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface ClearAccountUseCase : SuspendUseCase<Unit>
