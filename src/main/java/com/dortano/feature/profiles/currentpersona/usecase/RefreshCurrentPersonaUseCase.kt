package com.dortano.feature.profiles.currentpersona.usecase

import core.usecase.SuspendUseCase

/**
 * A suspendable use case to refresh the current persona metadata.
 *
 * Usage:
 * ```
 * val refreshCurrentPersonaUseCase: RefreshCurrentPersonaUseCase = ...
 * refreshCurrentPersonaUseCase()
 * ```
 */
public interface RefreshCurrentPersonaUseCase : SuspendUseCase<Unit>
