/*
 * Subclasses Kodein's TypeReference so PrefetchingControllerInternal is captured as a full type
 * for injection.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import org.kodein.type.TypeReference

internal class PrefetchingControllerInternalTypeRef : TypeReference<PrefetchingControllerInternal>()
