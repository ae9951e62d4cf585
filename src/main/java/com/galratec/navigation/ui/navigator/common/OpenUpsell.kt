package com.galratec.navigation.ui.navigator.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ixvirix.IxviRixRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import config.WebPurchaseConfig
import kotlinx.coroutines.withContext
import upsell.ixvirix.UpsellIxviRixIntentParams

@Instrumented
internal class OpenUpsell(
    private val activity: Activity,
    private val fragment: Fragment,
    private val dispatcherProvider: DispatcherProvider,
    private val billingConfiguration: WebPurchaseConfig
) {

    /**
     * Every route field is copied from params; isUpsellJourney is always true, and a
     * null programType becomes ContentType.TYPE_UNKNOWN, so the route never carries a null type.
     */
    private fun buildNavigationParams(params: UpsellIxviRixIntentParams, pageFrom: IxviRixPageName): Any {
        return IxviRixRoute(
            pageFrom = pageFrom,
            isUpsellJourney = true,
            requiredAccountSegments = params.requiredAccountSegments,
            requiredContentSegments = params.requiredContentSegments,
            badging = params.badging,
            channel = params.channel,
            contentId = params.contentId,
            genreList = params.genreList,
            episodeAvailabilityStatus = params.episodeAvailabilityStatus,
            genre = params.genre,
            rail = params.rail,
            railId = params.railId,
            showTitle = params.showTitle,
            unboundId = params.unboundId,
            videoTitle = params.videoTitle,
            upsellAssetContentType = params.programType ?: ContentType.TYPE_UNKNOWN
        )
    }

    /**
     * pageFrom defaults to IxviRixPageName.Default and popUpTo to null, so a caller passing
     * only params keeps the back stack.
     */
    suspend operator fun invoke(params: UpsellIxviRixIntentParams, pageFrom: IxviRixPageName = IxviRixPageName.Default, popUpTo: Any? = null) {
        withContext(dispatcherProvider.main()) {
            // A configured web purchase URL is opened in the browser instead of the plan picker
            val url = if (billingConfiguration.isSandboxMode) {
                billingConfiguration.getWebPurchaseUrl()
            } else {
                null
            }

            // A null URL, whether from non-sandbox mode or from getWebPurchaseUrl returning none,
            // falls back to the plan picker route.
            if (url != null) {
                withContext(dispatcherProvider.main()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(intent)
                }
            } else {
                // The route is built and navigated to on the main dispatcher (the nav controller is
                // main-thread only).
                val route = buildNavigationParams(params, pageFrom)
                withContext(dispatcherProvider.main()) {
                    val navController = fragment.findNavController()
                    navController.navigate(
                        route,
                        if (popUpTo != null) {
                            navOptions {
                                popUpTo(popUpTo) {
                                    inclusive = true
                                }
                            }
                        } else {
                            null
                        }
                    )
                }
            }
        }
    }
}
