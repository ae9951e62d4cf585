/*
 * Declares an internal use case whose result is a Flow of FitMode values.
 */
package com.dortano.player.usecase

import kotlinx.coroutines.flow.Flow
import core.usecase.UseCase
import player.model.FitMode

internal interface ObserveVideoScaleStatusUseCase : UseCase<Flow<FitMode>>
