/*
 * Holds the "None" route's content as one shared lambda, which renders ImageBox with its default
 * empty content.
 */
package app.chromecast.hud

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object ChromecastHudLambdas {
    val destinationContent: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit =
        { _, _ ->
            ImageBox()
        }
}
