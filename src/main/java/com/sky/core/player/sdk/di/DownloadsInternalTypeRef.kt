/*
 * Captures nullable DownloadEventManagerImpl as a runtime generic type token for Kodein type
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.downloads.internal.DownloadEventManagerImpl

import org.kodein.type.TypeReference

class DownloadsInternalTypeRef : TypeReference<DownloadEventManagerImpl?>()
