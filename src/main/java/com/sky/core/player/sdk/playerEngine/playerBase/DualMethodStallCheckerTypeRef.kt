/*
 * Kodein type token capturing DualMethodStallChecker through the type argument of its
 * TypeReference supertype.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import org.kodein.type.TypeReference

internal class DualMethodStallCheckerTypeRef : TypeReference<DualMethodStallChecker>()
