/*
 * Kodein type token for a no-argument function returning Any?.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference

internal class VoidActionTypeRef : TypeReference<() -> Any?>()
