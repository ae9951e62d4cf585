/*
 * Kodein TypeReference subclass that captures PrefetchEventSource as an injection type token.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.prefetch.PrefetchEventSource
import org.kodein.type.TypeReference

internal class PrefetchOptionsTypeRef : TypeReference<PrefetchEventSource>()
