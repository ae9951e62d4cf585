package com.dortano.feature.auth.usecase

import core.usecase.UseCase

/**
 * Defines the signature to verify if sign up is enabled.
 */
public interface IsSignUpEnabledUseCase : UseCase<Boolean>
