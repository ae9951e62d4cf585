/*
 * Captures the nested type ThumbnailManagerImpl.Args as a Kodein type token, for type-keyed
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImpl
import org.kodein.type.TypeReference

class ThumbnailManagerFactoryTypeRef : TypeReference<ThumbnailManagerImpl.Args>()
