/*
 * Declares a suspend use case contract whose result is a Boolean.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface SuspendBooleanUseCase : SuspendUseCase<Boolean>
