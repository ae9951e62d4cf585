/*
 * A suspending use case that takes no parameters and returns Unit.
 */
package com.dortano.feature.browse.usecase

import core.usecase.SuspendUseCase

interface SetActionsMenuTooltipDismissedUseCase : SuspendUseCase<Unit>
