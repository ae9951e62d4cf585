package com.dortano.feature.profiles.languages.usecase

import core.usecase.SuspendUseCase

/**
 * Restart services for language change use case.
 */
public interface RestartServicesForLanguageChangeUseCase : SuspendUseCase<Unit>
