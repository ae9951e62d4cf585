/*
 * Kodein type token that keeps Configuration available as a runtime generic type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeReference

internal class ConfigurationTypeRef : TypeReference<Configuration>()
