/*
 * Kodein type token capturing RemoteConfigurationABRSettingsManager through the type argument
 * passed to TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationABRSettingsManager
import org.kodein.type.TypeReference

internal class RemoteConfigurationABRSettingsManagerTypeRef : TypeReference<RemoteConfigurationABRSettingsManager>()
