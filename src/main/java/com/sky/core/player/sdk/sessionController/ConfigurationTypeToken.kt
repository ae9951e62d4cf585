/*
 * A TypeReference subclass whose superclass type argument records Configuration for Kodein
 * bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeReference

class ConfigurationTypeToken : TypeReference<Configuration>()
