@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Type reference for BufferingTimer bindings in Kodein.
 */
class BufferingTimerTypeToken : TypeReference<BufferingTimer>()
