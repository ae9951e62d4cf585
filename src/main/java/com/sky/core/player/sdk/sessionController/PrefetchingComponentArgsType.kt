/*
 * Kodein type token for PrefetchingComponentArgs, so bindings and lookups can name this type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import org.kodein.type.TypeReference

class PrefetchingComponentArgsType : TypeReference<PrefetchingComponentArgs>()
