/*
 * Suspending use case contract that ends picture-in-picture; it takes no input and returns
 * nothing.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface FinishPictureInPictureUseCase : SuspendUseCase<Unit>
