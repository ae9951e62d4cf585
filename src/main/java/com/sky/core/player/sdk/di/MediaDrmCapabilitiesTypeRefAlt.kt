/*
 * Public counterpart of MediaDrmCapabilitiesTypeRef, capturing the same nullable
 * MediaDrmCapabilities type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.MediaDrmCapabilities

import org.kodein.type.TypeReference

class MediaDrmCapabilitiesTypeRefAlt : TypeReference<MediaDrmCapabilities?>()
