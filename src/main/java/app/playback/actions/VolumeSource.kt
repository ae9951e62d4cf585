/*
 * Parameterless use case that exposes a Double value through FlowUseCase.
 */
package app.playback.actions

import core.usecase.FlowUseCase

interface VolumeSource : FlowUseCase<Double>
