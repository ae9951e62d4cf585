/*
 * Declares an internal flow use case whose element type is KeyboardRouteRepository.KeyboardAction.
 */
package com.dortano.player.usecase

import com.dortano.player.repository.KeyboardRouteRepository
import core.usecase.FlowUseCase

internal interface GetVideoTrackUseCase : FlowUseCase<KeyboardRouteRepository.KeyboardAction>
