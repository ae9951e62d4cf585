/*
 * A suspending use case with a Unit result, implemented by clearing the repository token.
 */
package com.dortano.feature.ovp.usecase

import core.usecase.SuspendUseCase

interface DeleteOvpTokenUseCase : SuspendUseCase<Unit>
