/*
 * Picks the bundled fallback logo resource id for a screen by selecting one provider function and
 * then calling it.
 */
package com.dortano.feature.applogo.usecase

import app.appinfo.DeviceInfo
import logofallback.AppLogoFallbackProvider
import logos.LogoScreen

internal class GetAppLogoFallbackUseCaseImpl(
    private val appLogoFallbackProvider: AppLogoFallbackProvider,
    private val deviceInfo: DeviceInfo,
) : GetAppLogoFallbackUseCase {
    /**
     * Each branch yields a function reference that is not yet called, so exactly one provider
     * function runs, through the trailing invoke.
     */
    override fun invoke(params: GetAppLogoFallbackUseCase.Params): Int =
        when (params.logoLocation) {
            // Only Browse varies by device class; for example, Browse on a tablet calls
            // browseTablet, while every other screen uses one fallback regardless of size.
            LogoScreen.Browse -> when (deviceInfo.screenSize) {
                DeviceInfo.ScreenClass.Phone -> appLogoFallbackProvider::browsePhone
                DeviceInfo.ScreenClass.Tablet -> appLogoFallbackProvider::browseTablet
            }
            LogoScreen.BrowseNav2dot0 -> appLogoFallbackProvider::browseNav20
            LogoScreen.Immersive -> appLogoFallbackProvider::immersive
            LogoScreen.Jumbotron -> appLogoFallbackProvider::jumbotron
            LogoScreen.UpsellPage -> appLogoFallbackProvider::upsellPage
            LogoScreen.AuthJourney -> appLogoFallbackProvider::authJourney
            LogoScreen.Kids -> appLogoFallbackProvider::kids
            LogoScreen.WhosWatching -> appLogoFallbackProvider::whosWatching
        }.invoke()
}
