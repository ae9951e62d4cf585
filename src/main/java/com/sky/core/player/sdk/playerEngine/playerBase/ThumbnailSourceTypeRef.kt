/*
 * Kodein type token that captures ThumbnailSource as a type reference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference
import thumbnails.ThumbnailSource

internal class ThumbnailSourceTypeRef : TypeReference<ThumbnailSource>()
