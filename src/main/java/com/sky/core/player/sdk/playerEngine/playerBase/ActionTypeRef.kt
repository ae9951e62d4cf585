@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference

/**
 * Keeps the function type () -> Unit for Kodein lookups.
 */
class ActionTypeRef : TypeReference<() -> Unit>()
