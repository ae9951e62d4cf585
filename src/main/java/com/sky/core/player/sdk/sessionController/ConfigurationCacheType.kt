/*
 * Kodein type token for ConfigurationCache, so bindings and lookups can name this generic-free
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import org.kodein.type.TypeReference

class ConfigurationCacheType : TypeReference<ConfigurationCache>()
