/*
 * Sends the user from a fragment to a purchase flow. In sandbox mode it opens the web purchase URL
 * with an ACTION_VIEW intent. Otherwise it asks ShowPaywallRecommendationsUseCase whether to show
 * the paywall, then builds either a PaywallRoute from the asset content segments or an upsell
 * IxviRixRoute from the intent params. The decision and the route building run on the default
 * dispatcher, and only the navigation call switches to the main dispatcher. WebPurchaseConfig
 * supplies both the sandbox flag and the region placed on the paywall route.
 */
package com.galratec.navigation.ui.navigator.common

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.galratec.navigation.ui.navigator.findNavController
import com.selnelix.domain.common.ContentType
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.template.ui.models.Template
import config.WebPurchaseConfig
import kotlinx.coroutines.withContext
import paywall.PaywallRoute
import app.ixvirix.IxviRixRoute
import app.provider.Provider2
import app.bootstrap.navigateTo
import appconfig.AppConfig
import upsell.ixvirix.UpsellIxviRixIntentParams

internal class OpenPaywallScreen(
    private val dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
    private val configs: Provider2<AppConfig>,
    private val billingPartnerDataProvider: WebPurchaseConfig
) {
    /**
     * Builds a paywall route with no deeplink follow-up and the Paywall template. The region is
     * read from the config's country code each time a route is built.
     */
    private fun createPaywallRoute(assetContentSegments: List<String>) = PaywallRoute(
        deeplinkNavigation = DeeplinkNavigation.None,
        template = Template.Paywall,
        assetContentSegments = assetContentSegments,
        region = billingPartnerDataProvider.countryCode
    )

    /**
     * Copies each upsell param field onto the route and marks it as an upsell journey. A null
     * programType becomes ContentType.TYPE_UNKNOWN, so the route always carries a content type.
     */
    private fun createUpsellRoute(intentParams: UpsellIxviRixIntentParams) = IxviRixRoute(
        isUpsellJourney = true,
        requiredAccountSegments = intentParams.requiredAccountSegments,
        requiredContentSegments = intentParams.requiredContentSegments,
        badging = intentParams.badging,
        channel = intentParams.channel,
        contentId = intentParams.contentId,
        genreList = intentParams.genreList,
        episodeAvailabilityStatus = intentParams.episodeAvailabilityStatus,
        genre = intentParams.genre,
        rail = intentParams.rail,
        railId = intentParams.railId,
        showTitle = intentParams.showTitle,
        unboundId = intentParams.unboundId,
        videoTitle = intentParams.videoTitle,
        upsellAssetContentType = intentParams.programType ?: ContentType.TYPE_UNKNOWN
    )

    suspend operator fun invoke(
        upsellIxviRixIntentParams: UpsellIxviRixIntentParams,
        assetContentSegments: List<String>
    ): Unit = withContext(dispatcherProvider.default()) {
        val isSandboxMode = billingPartnerDataProvider.isSandboxMode
        if (isSandboxMode) {
            // In sandbox mode the purchase happens on the web page instead of in-app
            fragment.startActivity(
                Intent(Intent.ACTION_VIEW, billingPartnerDataProvider.getWebPurchaseUrl()?.let { Uri.parse(it) })
            )
        } else {
            // A true result from the use case picks the paywall, and false falls back to the
            // upsell journey. The value is typed as Any so either route can be handed to
            // navigateTo.
            val route: Any = if (shouldGoToPaywallUseCase()) {
                createPaywallRoute(assetContentSegments)
            } else {
                createUpsellRoute(upsellIxviRixIntentParams)
            }
            // The fragment's nav controller is looked up and used only on the main dispatcher,
            // after all the off-main work has finished.
            withContext(dispatcherProvider.main()) {
                fragment.findNavController().navigateTo(route)
            }
        }
    }

}
