/*
 * Declares a suspendable, parameterless check that answers whether first-time setup applies.
 */
package com.dortano.feature.profiles.persona.usecase

import core.usecase.SuspendUseCase

public interface IsFirstTimeSetupUseCase : SuspendUseCase<Boolean>
