/*
 * Subclassing Kodein's TypeReference captures the BufferingTimer type for lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

class BufferingTimerTypeReference : TypeReference<BufferingTimer>()
