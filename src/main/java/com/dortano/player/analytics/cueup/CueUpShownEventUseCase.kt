/*
 * Contract for a suspend use case called with no arguments, implemented to report a shown cue-up.
 */
package com.dortano.player.analytics.cueup

import core.usecase.SuspendUseCase

interface CueUpShownEventUseCase : SuspendUseCase<Unit>
