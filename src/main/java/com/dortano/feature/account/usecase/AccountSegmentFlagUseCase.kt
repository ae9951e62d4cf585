/*
 * Declares another suspend use case contract whose invocation yields a Boolean.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface AccountSegmentFlagUseCase : SuspendUseCase<Boolean>
