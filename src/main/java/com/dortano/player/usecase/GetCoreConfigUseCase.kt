/*
 * Declares a flow use case whose element type is PlayerException.
 */
package com.dortano.player.usecase

import app.playback.error.PlayerException
import core.usecase.FlowUseCase

interface GetCoreConfigUseCase : FlowUseCase<PlayerException>
