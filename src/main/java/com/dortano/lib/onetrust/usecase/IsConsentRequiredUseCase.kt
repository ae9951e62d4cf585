/*
 * Suspending use case that returns a Boolean for whether consent is required.
 */
package com.dortano.lib.onetrust.usecase

import core.usecase.SuspendUseCase

interface IsConsentRequiredUseCase : SuspendUseCase<Boolean>
