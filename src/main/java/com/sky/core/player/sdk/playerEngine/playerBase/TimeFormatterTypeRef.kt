/*
 * Captures TimeFormatter as a Kodein type token, for looking up bindings by that type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.util.TimeFormatter
import org.kodein.type.TypeReference

class TimeFormatterTypeRef : TypeReference<TimeFormatter>()
