/*
 * Declares an internal SuspendUseCase whose result is a PlaybackOrigin or null.
 */
package com.dortano.player.usecase

import com.dortano.player.model.session.PlaybackOrigin
import core.usecase.SuspendUseCase

internal interface PlaybackOriginUseCase : SuspendUseCase<PlaybackOrigin?>
