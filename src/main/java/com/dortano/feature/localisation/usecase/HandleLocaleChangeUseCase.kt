/*
 * Declares an internal suspending use case that returns a Boolean result.
 */
package com.dortano.feature.localisation.usecase

import core.usecase.SuspendUseCase

internal interface HandleLocaleChangeUseCase : SuspendUseCase<Boolean>
