/*
 * Kodein TypeReference subclass capturing PrefetchingComponentArgs as a type token for dependency
 * injection.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import org.kodein.type.TypeReference

internal class PrefetchItemRefTypeRef : TypeReference<PrefetchingComponentArgs>()
