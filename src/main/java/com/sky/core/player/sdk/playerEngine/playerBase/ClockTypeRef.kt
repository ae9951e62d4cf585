/*
 * Captures the SDK Clock type as a Kodein type token, for type-keyed lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeReference

class ClockTypeRef : TypeReference<Clock>()
