/*
 * Use case contract that exposes picture-in-picture activity as a StateFlow of Boolean.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.StateFlowUseCase

@Instrumented
interface PictureInPictureStateUseCase : StateFlowUseCase<Boolean>
