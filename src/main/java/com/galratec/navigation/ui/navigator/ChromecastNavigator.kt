/*
 * Handles Chromecast drawer navigation requests by either navigating in-app with the view's
 * NavController or opening a URI in another app through an ACTION_VIEW intent. A paywall request
 * navigates directly to a paywall route, with the auth mode read from the configs. An upsell
 * request runs on the IO dispatcher. If the web purchase config is in sandbox mode and returns a
 * URL, that URL is opened externally. Otherwise the route is built from the first emitted cast
 * asset data. The upsell and web-page paths switch to the main dispatcher before they touch the
 * view.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import androidx.core.net.toUri
import androidx.navigation.findNavController
import app.ixvirix.IxviRixRoute
import com.selnelix.domain.common.ContentType
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import navigation.template.PaywallFixBillingRoute
import appconfig.ConfigsProvider
import config.WebPurchaseConfig
import chromecast.ObserveCastCurrentAssetDataUseCase

class ChromecastNavigator(
    private val view: View,
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
    private val dispatcherProvider: DispatcherProvider,
    private val observeCastCurrentAssetDataUseCase: ObserveCastCurrentAssetDataUseCase,
    private val configs: ConfigsProvider,
) : NavigationHandler<ChromecastDrawerNavigation> {

    override suspend fun handleNavigation(navigationIntent: ChromecastDrawerNavigation) {
        when (navigationIntent) {
            is ChromecastDrawerNavigation.NavigateToUpsellJourney -> navigateToUpsellJourney(
                assetContentSegments = navigationIntent.assetContentSegments,
            )
            is ChromecastDrawerNavigation.NavigateToPaywallJourney -> view.findNavController().navigate(
                PaywallFixBillingRoute(
                    deeplinkNavigation = DeeplinkNavigation.None,
                    template = Template.Paywall,
                    requiredContentSegments = navigationIntent.assetContentSegments,
                    authMode = configs.get().paywall.chromecast.authMode,
                ),
            )
            is ChromecastDrawerNavigation.NavigateToWebPage -> {
                val url = navigationIntent.url

                val uri = if (URLUtil.isValidUrl(url)) {
                    url.toUri()
                } else {
                    "https://$url"
                        .takeIf { URLUtil.isValidUrl(it) }
                        ?.toUri()
                }

                // When neither form is valid, nothing is launched and the request is dropped
                // without an error.
                if (uri == null) return

                startActivity(uri)
            }
        }
    }

    /**
     * Builds the upsell route from the current cast asset data. If the flow emits null, contentId
     * stays null and contentType falls back to TYPE_UNKNOWN.
     */
    private suspend fun getRoute(assetContentSegments: List<String>): Any {
        // first() suspends until the flow emits once, so later changes to the cast asset are not
        // picked up by this route.
        val castSessionData = observeCastCurrentAssetDataUseCase().first()
        val castSessionItem = castSessionData?.castCustomData?.castSessionItem
        val contentId = castSessionData?.contentId
        val contentType = castSessionData?.castCustomData?.contentType ?: ContentType.TYPE_UNKNOWN

        return IxviRixRoute(
            isUpsellJourney = true,
            requiredContentSegments = assetContentSegments,
            contentId = contentId,
            assetTitle = null,
            providerVariantId = null,
            contentType = contentType,
        )
    }

    private suspend fun navigateToUpsellJourney(
        assetContentSegments: List<String>,
    ) {
        // The config reads and the flow collection below both run on the IO dispatcher.
        withContext(dispatcherProvider.io()) {
            val webPurchaseUrl =
                if (billingPartnerConfigurationProvider.isSandboxMode()) {
                    billingPartnerConfigurationProvider.getWebPurchaseUrl()
                } else {
                    null
                }
            if (webPurchaseUrl != null) {
                startActivity(webPurchaseUrl.toUri())
                // Returning here skips building the route, so an external purchase page and in-app
                // navigation never both happen.
                return@withContext
            }
            val route = getRoute(assetContentSegments)
            // NavController calls are made on the main thread, so the code switches back from IO
            // just for navigate.
            withContext(dispatcherProvider.main()) {
                view.findNavController().navigate(route)
            }
        }
    }

    private suspend fun startActivity(uri: Uri) {
        // Launching the intent from the view's context also needs the main dispatcher. Callers can
        // therefore invoke this from IO.
        withContext(dispatcherProvider.main()) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            view.context.startActivity(intent)
        }
    }
}
