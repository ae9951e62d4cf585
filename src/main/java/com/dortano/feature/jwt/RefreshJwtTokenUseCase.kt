/*
 * Contract for the use case that refreshes the JWT, invoked as a suspending call.
 */
package com.dortano.feature.jwt

import core.usecase.SuspendUseCase

public interface RefreshJwtTokenUseCase : SuspendUseCase<Unit>
