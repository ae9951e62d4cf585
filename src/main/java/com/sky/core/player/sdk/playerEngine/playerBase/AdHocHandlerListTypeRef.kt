/*
 * Kodein type token for a mutable list of AdHocHandler of any type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference

internal class AdHocHandlerListTypeRef : TypeReference<MutableList<PlayerEngineItemImpl.AdHocHandler<*>>>()
