/*
 * Provides one shared empty destination list meaning no deeplink navigation.
 */
package com.dortano.legacy.deeplinks.usecase

import app.navigation5.Destination

private val EMPTY_DIRECTIONS = emptyList<Destination>()

fun emptyDirections() = EMPTY_DIRECTIONS
