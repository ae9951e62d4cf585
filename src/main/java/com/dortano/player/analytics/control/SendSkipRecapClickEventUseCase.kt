package com.dortano.player.analytics.control

import core.usecase.SuspendUseCase

/**
 * Takes no input; each call reports one skip-recap control click.
 */
internal interface SendSkipRecapClickEventUseCase : SuspendUseCase<Unit>
