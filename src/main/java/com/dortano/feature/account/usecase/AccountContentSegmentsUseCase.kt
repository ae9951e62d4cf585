/*
 * Declares a suspend use case contract that yields a list of strings.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface AccountContentSegmentsUseCase : SuspendUseCase<List<String>>
