/*
 * Declares a suspending use case yielding a nullable Bitmap for a given Long position.
 */
package com.dortano.player.usecase

import android.graphics.Bitmap
import core.usecase.SuspendUseCaseWithParams

interface GetVideoFrameUseCase : SuspendUseCaseWithParams<Bitmap?, GetVideoFrameUseCase.Params> {
    data class Params(val position: Long)
}
