package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

/**
 * A public contract to obtain the segments related to any "Account details".
 */
public interface GetAccountSegmentsUseCase : SuspendUseCase<List<String>>
