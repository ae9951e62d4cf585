/*
 * Use case contract that exposes a Flow of Unit signals for picture-in-picture.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
interface PictureInPictureFlowUseCase : FlowUseCase<Unit>
