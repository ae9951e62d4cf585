package com.dortano.lib.onetrust.usecase

import core.usecase.SuspendUseCase

/**
 * Defines a service which is responsible for determining if the end user has granted tracking consent.
 */
interface IsTrackingConsentUseCase : SuspendUseCase<Boolean>
