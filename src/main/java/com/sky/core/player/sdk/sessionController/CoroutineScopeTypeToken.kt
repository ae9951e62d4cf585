/*
 * A TypeReference subclass whose superclass type argument records CoroutineScope for Kodein
 * bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

class CoroutineScopeTypeToken : TypeReference<CoroutineScope>()
