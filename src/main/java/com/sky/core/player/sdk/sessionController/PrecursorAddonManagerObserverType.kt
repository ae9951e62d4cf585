/*
 * Kodein type token for the PrecursorAddonManagerDelegate Observer, so bindings and lookups can
 * name it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import org.kodein.type.TypeReference

class PrecursorAddonManagerObserverType : TypeReference<PrecursorAddonManagerDelegate.Observer>()
