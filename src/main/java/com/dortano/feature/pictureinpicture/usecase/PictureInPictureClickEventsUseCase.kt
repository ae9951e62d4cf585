/*
 * Use case contract that exposes a Flow of PictureInPictureAction click events and takes no input.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import player.pip.PictureInPictureAction
import core.usecase.FlowUseCase

@Instrumented
interface PictureInPictureClickEventsUseCase : FlowUseCase<PictureInPictureAction>
