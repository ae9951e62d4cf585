/*
 * Kodein type token for AddonManagerArgs, so bindings and lookups can name this type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.type.TypeReference

class AddonManagerArgsType : TypeReference<AddonManagerArgs>()
