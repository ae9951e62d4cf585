/*
 * Dispatches each player NavigationAction either to a route on the fragment's NavController or to
 * an injected launcher. The paywall and no-access roadblock cases both open
 * PaywallFixBillingRoute, and each reads its page slug from the config at the moment of the event.
 * The concurrency, info web page and template routes pop up to and including PlayerFragmentRoute,
 * which removes the player from the back stack. The upsell and player launches instead pass a
 * route found by findFirstValidRoute to their launchers as popUpTo. Opening a product page calls
 * its launcher and then finishes the hosting activity.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.galratec.navigation.ui.navigator.common.OpenUpsell
import com.dortano.feature.template.ui.models.Template
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.legacy.monolith.player.NavigationAction
import com.dortano.ui.arch.NavigationHandler
import app.concurrency.ConcurrencyRoute
import config.ConfigProvider as ConfigsProvider
import app.player.PlayerFragmentRoute
import navigation.template.PaywallFixBillingRoute
import app.webpage2.InfoWebPageRoute

internal class PlayerIntegrationNavigator(
    private val fragment: Fragment,
    private val openPdpActivity: OpenPdpActivity,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
    private val openUpsell: OpenUpsell,
    private val configs: ConfigsProvider,
) : NavigationHandler<NavigationAction> {

    override suspend fun handleNavigation(navigationIntent: NavigationAction) {
        when (navigationIntent) {
            is NavigationAction.OpenPaywall -> {
                openTemplate(
                    slug = configs.get().paywall.page.slug,
                    requiredContentSegments = navigationIntent.params.requiredContentSegments,
                    template = Template.Paywall,
                )
            }

            is NavigationAction.OpenPdp -> {
                openPdp(navigationIntent)
            }

            is NavigationAction.OpenPlayer -> {
                openPlayer(navigationIntent)
            }

            // Reads the roadblock config slug, not the paywall slug, and passes no content
            // segments.
            NavigationAction.OpenTemplate -> {
                openTemplate(
                    slug = configs.get().roadblockConfig.page.slug,
                    requiredContentSegments = null,
                    template = Template.NoAccessRoadblock,
                )
            }

            is NavigationAction.OpenUpsell -> {
                openUpsell(
                    params = navigationIntent.params,
                    popUpTo = fragment.findNavController().findFirstValidRoute(PlayerFragmentRoute::class),
                )
            }

            is NavigationAction.OpenTemplateConcurrency -> {
                navigateToCollection(navigationIntent)
            }

            is NavigationAction.OpenInfoWebPage -> {
                openWebPage(navigationIntent)
            }
        }
    }

    private fun navigateToCollection(navigationIntent: NavigationAction.OpenTemplateConcurrency) {
        fragment.findNavController().navigate(
            route = ConcurrencyRoute(
                itemBasicDetails = navigationIntent.item,
                playbackOrigin = navigationIntent.playbackOrigin,
            ),
            navOptions = navOptions {
                popUpTo<PlayerFragmentRoute> {
                    inclusive = true
                }
            },
        )
    }

    private fun openWebPage(navigationIntent: NavigationAction.OpenInfoWebPage) {
        // The event's slug becomes the page content, the title is left null, and the page type is
        // fixed to Widget.
        fragment.findNavController().navigate(
            route = InfoWebPageRoute(
                type = InfoWebPageType.Widget,
                title = null,
                content = navigationIntent.slug,
            ),
            navOptions = navOptions {
                popUpTo<PlayerFragmentRoute> {
                    inclusive = true
                }
            },
        )
    }

    private suspend fun openPdp(navigationIntent: NavigationAction.OpenPdp) {
        // No campaign is passed; the event's intent flags go to the launcher unchanged.
        openPdpActivity(model = navigationIntent.item, campaign = null, intentFlags = navigationIntent.intentFlags)
        // finish runs only after the suspending openPdpActivity call returns, and it ends the
        // activity that hosts the player.
        fragment.requireActivity().finish()
    }

    private suspend fun openPlayer(navigationIntent: NavigationAction.OpenPlayer) {
        openPlayerWithVideoMetaData(
            videoMetaData = navigationIntent.videoMetaData,
            playbackOrigin = navigationIntent.playbackOrigin,
            popUpTo = fragment.findNavController().findFirstValidRoute(PlayerFragmentRoute::class),
        )
    }

    /**
     * Both slug and requiredContentSegments are nullable and go into the route unchanged; the
     * roadblock call always passes null segments.
     */
    private fun openTemplate(
        slug: String?,
        requiredContentSegments: List<String>?,
        template: Template,
    ) {
        fragment.findNavController().navigate(
            route = PaywallFixBillingRoute(
                template = template,
                requiredContentSegments = requiredContentSegments,
                slug = slug,
            ),
            navOptions = navOptions {
                // Inclusive, so the player entry itself is popped and Back from the template
                // screen does not return to the player.
                popUpTo<PlayerFragmentRoute> {
                    inclusive = true
                }
            },
        )
    }
}
