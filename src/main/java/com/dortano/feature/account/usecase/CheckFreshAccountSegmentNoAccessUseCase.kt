/*
 * Contract for a suspending check that yields a Boolean result.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface CheckFreshAccountSegmentNoAccessUseCase : SuspendUseCase<Boolean>
