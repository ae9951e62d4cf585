package com.dortano.feature.profiles.currentpersona.usecase

import core.usecase.SuspendUseCase

/**
 * Returns whether autoplay previews are enabled for the current persona.
 */
interface GetCurrentPersonaAutoplayPreviewsUseCase : SuspendUseCase<Boolean>
