/*
 * Captures List<PlayerEngineItemImpl.AdHocHandler<*>> as a Kodein type token, keeping the element
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference

class ThumbnailEntryListTypeRef : TypeReference<List<PlayerEngineItemImpl.AdHocHandler<*>>>()
