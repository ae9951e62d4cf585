/*
 * Subclassing TypeReference lets Kodein's type API read Configuration at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeReference

internal class ConfigurationTypeToken : TypeReference<Configuration>()
