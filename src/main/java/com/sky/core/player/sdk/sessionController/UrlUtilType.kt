/*
 * Kodein type token for UrlUtil, so bindings and lookups can name it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.type.TypeReference

class UrlUtilType : TypeReference<UrlUtil>()
