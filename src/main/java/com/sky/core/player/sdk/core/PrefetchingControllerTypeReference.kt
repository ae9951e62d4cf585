/*
 * Captures PrefetchingControllerInternal as a generic type argument readable at runtime through
 * Kodein's TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import org.kodein.type.TypeReference

internal class PrefetchingControllerTypeReference : TypeReference<PrefetchingControllerInternal>()
