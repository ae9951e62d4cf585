@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Type reference for CoroutineScope bindings in Kodein.
 */
class CoroutineScopeTypeToken : TypeReference<CoroutineScope>()
