/*
 * Declares a suspending use case that turns a nullable string into either a deeplink payload or a
 * deeplink error.
 */
package com.dortano.legacy.deeplinks.usecase

import app.navigation5.DeeplinkException
import app.navigation5.DeeplinkPayload
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface DeeplinkUseCase : SuspendUseCaseWithParams<Result<DeeplinkPayload, DeeplinkException>, String?>
