/*
 * Contract that stores given first-party data and reports failure through a Result.
 */
package com.dortano.feature.account.usecase

import app.profile2.FirstPartyData
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface SetFirstPartyDataUseCase : SuspendUseCaseWithParams<Result<Unit, Throwable>, FirstPartyData>
