/*
 * Shows the Chromecast drawer's HUD through a navigation host whose routes match the constant
 * names of the HUD type enum, and switches routes whenever the requested type changes. Each route
 * passes the same navigation handler to its HUD screen. The start route "None" shows an empty
 * image placeholder. Route changes fade, and size changes between HUDs animate.
 */
package app.chromecast.hud

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastHudType
import com.dortano.feature.chromecast.ui.controller.drawer.hud.linear.CastLinearHudScreen
import com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist.CastPlaylistHud
import com.dortano.feature.chromecast.ui.controller.drawer.hud.preview.castPreviewHudEntry
import com.dortano.feature.chromecast.ui.controller.drawer.hud.sle.CastSleHudScreen
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vod.CastVodHud
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelHud
import com.dortano.ui.arch.NavigationHandler

@Composable
fun ChromecastHud(
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>?,
    chromecastHudType: ChromecastHudType,
    modifier: Modifier = Modifier,
) {
    // A null handler renders nothing: no controller or host is created, so no HUD can appear.
    navigationHandler ?: return

    val navigationController = rememberNavController()

    // Incoming HUDs fade in over 500 ms, and outgoing ones use the default fade-out spec.
    val enterTransition = { _: AnimatedContentTransitionScope<NavBackStackEntry> ->
        fadeIn(
            animationSpec = tween(
                durationMillis = 500,
            ),
        )
    }
    val exitTransition = { _: AnimatedContentTransitionScope<NavBackStackEntry> ->
        fadeOut()
    }

    // Animates the host's size over 250 ms when the next HUD has different dimensions.
    val innerModifier = modifier.animateContentSize(
        animationSpec = tween(
            durationMillis = 250,
        ),
    )

    // Keyed on the handler so the builder keeps one identity across recompositions, because
    // NavHost remembers its graph by builder and a fresh lambda would rebuild it.
    val addNavDestinations = remember(navigationHandler) {
        { builder: NavGraphBuilder ->
            addNavDestinations(
                navigationHandler = navigationHandler,
                builder = builder,
            )
        }
    }

    NavHost(
        navController = navigationController,
        startDestination = "None",
        modifier = innerModifier,
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        builder = addNavDestinations,
    )

    // Reruns on each HUD type change. Popping first keeps the back stack at one entry: on the
    // first run "None" is removed, and going from Linear to Vod turns [Linear] into [] and then
    // [Vod]. If the enum name matches no registered route, navigate throws.
    LaunchedEffect(navigationController, chromecastHudType) {
        navigationController.popBackStack()

        navigationController.navigate(chromecastHudType.name)
    }
}

/**
 * Each route string must equal a ChromecastHudType constant name, since navigation looks routes up
 * by that name.
 */
private fun addNavDestinations(
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>,
    builder: NavGraphBuilder,
) {
    builder.composable(
        route = "None",
        content = ChromecastHudLambdas.destinationContent,
    )
    builder.composable(
        route = "Preview",
    ) {
        castPreviewHudEntry(
            navigationHandler = navigationHandler,
        )
    }
    builder.composable(
        route = "Linear",
    ) {
        CastLinearHudScreen(
            navigationHandler = navigationHandler,
        )
    }
    builder.composable(
        route = "VodChannel",
    ) {
        CastVodChannelHud(
            navigationHandler = navigationHandler,
        )
    }
    builder.composable(
        route = "Vod",
    ) {
        CastVodHud(
            navigationHandler = navigationHandler,
        )
    }
    builder.composable(
        route = "Playlist",
    ) {
        CastPlaylistHud(
            navigationHandler = navigationHandler,
        )
    }
    builder.composable(
        route = "Sle",
    ) {
        CastSleHudScreen(
            navigationHandler = navigationHandler,
        )
    }
}
