/*
 * Lays out the create-profile flow as a nested nav host drawn over a radial gradient background
 * whose colour, centre and radius follow the flow. The nav host reports colour and avatar-position
 * changes through callbacks that write into remembered state, and the gradient reads that state
 * through lambdas. Whenever the back-stack destination changes, an 800 ms animation moves the
 * radius towards 0 on the avatar selector route and towards 1 on any other route.
 */
package com.galratec.feature.profiles.ui.create

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.components.RadialGradientBackground
import kotlinx.coroutines.launch

/**
 * Create Profile Screen
 *
 * This screen is where the user can create a new profile
 *
 * @param navigator Navigator
 */
@Composable
fun CreateProfileScreen(navigator: NavigationHandler<CreateProfileNavigation>) {
    val navController = rememberNavController()
    val coroutineScope = rememberCoroutineScope()

    val colorScheme = Theme.colorScheme.gradient
    val colorSchemeBackground = colorScheme.primary
    val gradientBackground = colorScheme.tertiary

    var backgroundColor by remember { mutableStateOf(colorSchemeBackground) }
    var radialGradientCenterOffset by remember { mutableStateOf(Offset.Zero) }

    // Null until the nav host has a back-stack entry; a null destination is not treated as the
    // avatar selector, so it animates towards 1.
    val currentDestination = navController.currentBackStackEntryAsState().value?.destination

    // Starts at 0, so on first entry to a route other than the avatar selector the radius grows
    // from 0 to 1.
    val gradientAndBackgroundColorFinalAlpha = remember { Animatable(0f) }

    LaunchedEffect(currentDestination) {
        val animateTo =
            if (currentDestination?.hasRoute(AvatarSelectorRoute::class) == true) {
                0f
            } else {
                1f
            }

        gradientAndBackgroundColorFinalAlpha.animateTo(
            targetValue = animateTo,
            animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing),
        )
    }

    // Colours, radius and offset are passed as lambdas over the remembered state, so callback
    // updates are picked up when the lambdas run.
    RadialGradientBackground(
        fromColor = { backgroundColor },
        toColor = { gradientBackground },
        modifier = Modifier.fillMaxWidth(),
        radius = { gradientAndBackgroundColorFinalAlpha.value },
        centerOffset = GradientOffsets.centerOffset,
        topCenterOffset = { radialGradientCenterOffset },
        content = {
            CreateProfileNavHost(
                navigator = navigator,
                navController = navController,
                onGradientColorChange = {
                    backgroundColor = it
                },
                onAvatarPositionChange = {
                    radialGradientCenterOffset = it
                },
                onBack = {
                    coroutineScope.launch {
                        // Back leaves through the outer navigator, not the inner navController.
                        navigator.handleNavigation(CreateProfileNavigation.NavigateBack)
                    }
                },
            )
        },
    )
}
