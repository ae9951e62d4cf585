/*
 * Captures nullable TimeFormatter as a runtime generic type token for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.TimeFormatter

import org.kodein.type.TypeReference

class UtilTypeRefV1 : TypeReference<TimeFormatter?>()
