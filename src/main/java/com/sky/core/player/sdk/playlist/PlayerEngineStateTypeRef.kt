/*
 * Kodein type token made by subclassing TypeReference, so DelegatingPlayerEngineItem is resolvable
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.playerEngine.playerBase.DelegatingPlayerEngineItem
import org.kodein.type.TypeReference

internal class PlayerEngineStateTypeRef : TypeReference<DelegatingPlayerEngineItem>()
