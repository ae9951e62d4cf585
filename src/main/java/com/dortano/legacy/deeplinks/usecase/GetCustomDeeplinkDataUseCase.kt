/*
 * Declares a suspend use case taking a nullable URI and navigation object and returning either a
 * resolved Uri or a custom-deeplink exception.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import app.deeplink3.BranchDeeplinkNavigation
import app.navigation5.DeeplinkException
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface GetCustomDeeplinkDataUseCase : SuspendUseCaseWithParams<Result<Uri, DeeplinkException.CustomDeeplinkException>, GetCustomDeeplinkDataUseCase.Params> {
    data class Params(
        val uri: Uri?,
        val branchDeeplinkNavigation: BranchDeeplinkNavigation
    )
}
