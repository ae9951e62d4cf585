/*
 * Captures the Configuration type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeReference

internal class ConfigurationRef : TypeReference<Configuration>()
