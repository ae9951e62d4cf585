/*
 * Declares the suspend use case that resolves an app logo for a requested screen.
 */
package com.dortano.feature.applogo.usecase

import logos.AppLogo
import logos.LogoScreen
import core.usecase.SuspendUseCaseWithParams

internal interface GetAppLogoUseCase : SuspendUseCaseWithParams<AppLogo, GetAppLogoUseCase.AppLogoRequest> {
    data class AppLogoRequest(val logoLocation: LogoScreen)
}
