package com.galratec.feature.hba.usecase

import core.usecase.UseCase

/**
 * Checks if the HBA is signed in and the feature flag is enabled
 */
interface IsHbaSignedInAndEnabledUseCase : UseCase<Boolean>
