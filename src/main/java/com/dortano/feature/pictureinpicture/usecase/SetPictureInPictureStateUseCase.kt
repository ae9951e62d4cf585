/*
 * Use case contract that takes a Boolean and sets picture-in-picture activity.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCaseWithParams

@Instrumented
interface SetPictureInPictureStateUseCase : UseCaseWithParams<Unit, Boolean>
