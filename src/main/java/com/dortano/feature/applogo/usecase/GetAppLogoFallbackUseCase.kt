/*
 * Declares a use case that maps a logo screen to a fallback resource id.
 */
package com.dortano.feature.applogo.usecase

import logos.LogoScreen
import core.usecase.UseCaseWithParams

internal interface GetAppLogoFallbackUseCase : UseCaseWithParams<Int, GetAppLogoFallbackUseCase.Params> {
    data class Params(val logoLocation: LogoScreen)
}
