/*
 * Contract for a suspending action with a Unit result.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface ClearPublicProfileUseCase : SuspendUseCase<Unit>
