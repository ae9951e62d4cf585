/*
 * Captures nullable MediaDrmCapabilities as a module-internal runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.MediaDrmCapabilities

import org.kodein.type.TypeReference

internal class MediaDrmCapabilitiesTypeRef : TypeReference<MediaDrmCapabilities?>()
