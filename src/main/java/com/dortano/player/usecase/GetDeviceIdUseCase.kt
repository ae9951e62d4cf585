/*
 * Declares a suspending use case that produces a String device identifier.
 */
package com.dortano.player.usecase

import core.usecase.SuspendUseCase

interface GetDeviceIdUseCase : SuspendUseCase<String>
