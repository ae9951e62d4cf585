/*
 * Declares a separate suspend use case contract that returns a list of strings.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface AccountDiscoveryContentSegmentsUseCase : SuspendUseCase<List<String>>
