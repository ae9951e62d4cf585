/*
 * Declares a non-suspending use case contract whose result is Unit.
 */
package com.dortano.feature.account.usecase

import core.usecase.UseCase

internal interface ClearUseCase : UseCase<Unit>
