package com.galratec.navigation.ui.navigator

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import app.navigation4.KidsMainRoute
import app.navigation4.MainRoute
import kotlin.reflect.KClass

/**
 * Builds NavOptions that pop up to the first matching [MainRoute] or [KidsMainRoute],
 * or returns null when no match is found.
 */
fun NavController.popUpToOptions(
    isInclusive: Boolean
): NavOptions? {
    // MainRoute is tried before KidsMainRoute; the first class that findFirstValidRoute matches in
    // this controller becomes the pop target.
    val popUpToMatch = findFirstValidRoute(MainRoute::class, KidsMainRoute::class)
    // With no match, the result is null and the caller navigates without any pop behaviour.
    return popUpToMatch?.let {
        navOptions {
            applyPopUpTo(it, isInclusive)
        }
    }
}

/**
 * When isInclusive is true, the matched route itself is also removed from the back stack.
 */
private fun NavOptionsBuilder.applyPopUpTo(
    route: KClass<out Any>,
    isInclusive: Boolean,
) {
    popUpTo(route) {
        setPopUpToInclusive(isInclusive)
    }
}

private fun PopUpToBuilder.setPopUpToInclusive(inclusive: Boolean) {
    this.inclusive = inclusive
}
