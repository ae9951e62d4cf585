/*
 * Contract for a use case with a Unit result, implemented by ClearHbaUseCaseImpl.
 */
package com.galratec.feature.hba.usecase

import core.usecase.UseCase

interface ClearHbaUseCase : UseCase<Unit>
