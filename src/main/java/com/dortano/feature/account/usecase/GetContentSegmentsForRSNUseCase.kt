package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

/**
 * Retrieves content segments from [GetDiscoveryContentSegmentsUseCase], falling back to
 * [GetContentSegmentsUseCase] when there are none
 */
interface GetContentSegmentsForRSNUseCase : SuspendUseCase<List<String>?>
