/*
 * Kodein type token for PrecursorAddonManagerDelegate, so bindings and lookups can name this type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import org.kodein.type.TypeReference

class PrecursorAddonManagerDelegateType : TypeReference<PrecursorAddonManagerDelegate>()
