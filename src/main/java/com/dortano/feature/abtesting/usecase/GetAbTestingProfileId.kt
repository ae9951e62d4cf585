package com.dortano.feature.abtesting.usecase

import core.usecase.SuspendUseCase

/**
 * Returns id of the profile used for AbTesting.
 */
interface GetAbTestingProfileId : SuspendUseCase<String>
