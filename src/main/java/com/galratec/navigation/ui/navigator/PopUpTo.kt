/*
 * Builds NavOptions that pop the back stack up to whichever of the sign-in and auth fallback
 * routes findFirstValidRoute returns, with shared screen animations. When that lookup gives null,
 * ?.let skips the builder and the function returns null. isInclusive decides whether the found
 * route is removed too.
 */
package com.galratec.navigation.ui.navigator

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import authfallback.AuthFallbackRoute
import com.dortano.ui.core.AttrGroupIds
import signin.SignInRoute

/**
 * Calculates popUpTo [NavOptions] to navigate in the application.
 */
fun NavController.popUpToClass(isInclusive: Boolean) =
    findFirstValidRoute(
        SignInRoute::class,
        AuthFallbackRoute::class,
    )?.let { validRoute ->
        navOptions {
            anim {
                enter = AttrGroupIds.enterAnim
                exit = AttrGroupIds.exitAnim
                // Pop transitions reuse the forward enter and exit animations, so going back looks
                // the same as going forward.
                popEnter = AttrGroupIds.enterAnim
                popExit = AttrGroupIds.exitAnim
            }
            popUpTo(validRoute) {
                inclusive = isInclusive
            }
        }
    }
