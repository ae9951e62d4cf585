/*
 * Declares a use case contract, built on SuspendUseCase, whose result type is Boolean.
 */
package com.dortano.feature.profiles.persona.usecase

import core.usecase.SuspendUseCase

interface IsFailoverCacheOnlyUseCase : SuspendUseCase<Boolean>
