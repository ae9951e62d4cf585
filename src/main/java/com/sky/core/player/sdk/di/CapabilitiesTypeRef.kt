/*
 * Captures nullable Capabilities as a runtime type token visible only within this module.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.Capabilities

import org.kodein.type.TypeReference

internal class CapabilitiesTypeRef : TypeReference<Capabilities?>()
