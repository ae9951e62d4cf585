package com.dortano.feature.account.usecase

import app.profile2.FirstPartyData
import common.result.Result
import core.usecase.SuspendUseCase

/**
 * Returns [FirstPartyData] if it was successfully fetched.
 */
interface GetAccountUseCase : SuspendUseCase<Result<FirstPartyData, Throwable>>
