/*
 * Resolves the logo for a screen from the cached logo set, choosing the phone or tablet URL, and
 * attaches a fallback resource id from the fallback use case on both paths. When the cache yields
 * no set, it logs a warning and returns a logo with a null URL, so callers must handle a missing
 * url.
 */
package com.dortano.feature.applogo.usecase

import app.appinfo.DeviceInfo
import com.dortano.feature.applogo.repository.AppLogoRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import logging.Log2
import logos.AppLogo
import logos.AppLogos
import logos.LogoScreen
import app.report.ErrorReport

internal class GetAppLogoUseCaseImpl(
    private val appLogoRepository: AppLogoRepository,
    private val getAppLogoFallbackUseCase: GetAppLogoFallbackUseCase,
    private val deviceInfo: DeviceInfo,
) : GetAppLogoUseCase {

    override suspend fun invoke(params: GetAppLogoUseCase.AppLogoRequest): AppLogo {
        // Reads the cache without asking for a refresh and takes only the first emitted value.
        val appLogos = appLogoRepository.getAppLogos(FetchMode.CachedFetch(refresh = false)).first()
        return appLogos?.let {
            toAppLogo(it, params.logoLocation)
        } ?: run {
            Log2.w(ErrorReport(), RuntimeException("No AppLogos found"), message = ::errorMessage)
            // This return exits invoke directly, and the logo carries only the fallback id.
            return AppLogo(url = null, fallbackResId = getFallbackLogoResId(params.logoLocation))
        }
    }

    private fun toAppLogo(
        appLogos: AppLogos,
        location: LogoScreen,
    ): AppLogo {
        // Example: Browse on a tablet selects appLogos.browse, then its tablet URL, paired with
        // the browseTablet fallback.
        val logoVariant: AppLogos.Values = when (location) {
            LogoScreen.Browse -> appLogos.browse
            LogoScreen.BrowseNav2dot0 -> appLogos.browseNav20
            LogoScreen.Kids -> appLogos.kids
            LogoScreen.Jumbotron -> appLogos.jumbotron
            LogoScreen.Immersive -> appLogos.immersive
            LogoScreen.AuthJourney -> appLogos.authJourney
            LogoScreen.UpsellPage -> appLogos.upsellPage
            LogoScreen.WhosWatching -> appLogos.whosWatching
        }

        val logoUrl: String = selectLogoUrl(logoVariant)

        return AppLogo(
            url = logoUrl,
            fallbackResId = getFallbackLogoResId(location),
        )
    }

    private fun getFallbackLogoResId(location: LogoScreen): Int {
        return getAppLogoFallbackUseCase.invoke(GetAppLogoFallbackUseCase.Params(location))
    }

    /**
     * Both when expressions are exhaustive, so adding a screen or size class fails compilation
     * until it is mapped.
     */
    private fun selectLogoUrl(variants: AppLogos.Values): String =
        when (deviceInfo.screenSize) {
            DeviceInfo.ScreenClass.Phone -> variants.phone
            DeviceInfo.ScreenClass.Tablet -> variants.tablet
        }

    private fun errorMessage(): String = "Error retrieving app logo"
}
