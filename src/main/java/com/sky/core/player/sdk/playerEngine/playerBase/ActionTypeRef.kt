/*
 * Captures the function type () -> Unit as a Kodein type token, so the generic type is kept at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference

class ActionTypeRef : TypeReference<() -> Unit>()
