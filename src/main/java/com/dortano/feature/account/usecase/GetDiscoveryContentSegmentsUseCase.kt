/*
 * Declares a suspending use case whose list-of-strings result may be null.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface GetDiscoveryContentSegmentsUseCase : SuspendUseCase<List<String>?>
