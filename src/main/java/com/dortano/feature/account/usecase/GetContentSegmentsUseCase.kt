/*
 * Declares a suspending, no-input use case yielding a list of strings.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface GetContentSegmentsUseCase : SuspendUseCase<List<String>>
