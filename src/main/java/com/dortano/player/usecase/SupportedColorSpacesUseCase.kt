/*
 * Declares a non-suspending use case returning a list of VideoColorSpace values.
 */
package com.dortano.player.usecase

import app.playout.VideoColorSpace
import core.usecase.UseCase

interface SupportedColorSpacesUseCase: UseCase<List<VideoColorSpace>>
