package com.dortano.player.analytics.subtitle

import core.usecase.SuspendUseCase

/**
 * Send StartPlaybackEvent event.
 */
interface SendStartPlaybackEventUseCase : SuspendUseCase<Unit>
