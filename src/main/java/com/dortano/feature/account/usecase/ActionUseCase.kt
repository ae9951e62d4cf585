/*
 * Declares a suspending use case contract whose result is Unit.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

internal interface ActionUseCase : SuspendUseCase<Unit>
