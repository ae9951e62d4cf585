/*
 * Kodein type token for Clock, so bindings and lookups can name it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeReference

class ClockType : TypeReference<Clock>()
