/*
 * Captures the PrefetchingComponent type through Kodein's TypeReference for dependency injection
 * bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import org.kodein.type.TypeReference

internal class PrefetchingComponentTypeRef : TypeReference<PrefetchingComponent>()
