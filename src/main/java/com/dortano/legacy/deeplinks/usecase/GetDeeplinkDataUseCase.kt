package com.dortano.legacy.deeplinks.usecase

import com.dortano.legacy.deeplinks.models.DeeplinkData
import app.navigation5.DeeplinkException
import common.result.Result
import core.usecase.UseCaseWithParams

/**
 * Parses a string into DeeplinkData, returning a DeeplinkException on failure.
 */
interface GetDeeplinkDataUseCase : UseCaseWithParams<Result<DeeplinkData, DeeplinkException>, String>
