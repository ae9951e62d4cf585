/*
 * A TypeReference subclass recording the nested VideoPlatformIntegrationProvider.Listener type as
 * its runtime type argument for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import org.kodein.type.TypeReference

class VpiAdapterTypeToken : TypeReference<VideoPlatformIntegrationProvider.Listener>()
