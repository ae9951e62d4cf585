/*
 * Declares a parameterless suspend use case that returns the list of sign-up option properties.
 */
package com.dortano.feature.auth.usecase

import auth.model.SignUpOptions
import core.usecase.SuspendUseCase

interface AuthItemListUseCase : SuspendUseCase<List<SignUpOptions.SignupEntity.Properties>>
