/*
 * Captures String as a Kodein type token, for type-keyed lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference

class StringTypeRef : TypeReference<String>()
