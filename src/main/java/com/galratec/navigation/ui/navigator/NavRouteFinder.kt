/*
 * Provides a NavController helper that returns the first of the given route classes with an entry
 * on the back stack, or null when none has one.
 */
package com.galratec.navigation.ui.navigator

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlin.reflect.KClass

fun NavController.findFirstValidRoute(vararg routes: KClass<*>): KClass<*>? {
    val destination = routes.find { findDestination(it) != null }
    destination?.let {
        return it
    }
    return null
}

/**
 * getBackStackEntry throws IllegalArgumentException when the route is not on the back stack, so
 * the exception becomes null and the search moves on.
 */
private fun NavController.findDestination(route: KClass<*>): NavBackStackEntry? {
    return try {
        getBackStackEntry(route)
    } catch (e: IllegalArgumentException) {
        null
    }
}
