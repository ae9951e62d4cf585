package com.galratec.feature.hba.usecase

import core.usecase.UseCase

/**
 * Determine if the HBA state is active
 */
interface IsHbaSignedInUseCase : UseCase<Boolean>
