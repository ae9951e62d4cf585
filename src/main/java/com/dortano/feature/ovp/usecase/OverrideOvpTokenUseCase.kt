/*
 * A suspending use case that takes a String parameter and returns Unit.
 */
package com.dortano.feature.ovp.usecase

import core.usecase.SuspendUseCaseWithParams

interface OverrideOvpTokenUseCase : SuspendUseCaseWithParams<Unit, String>
