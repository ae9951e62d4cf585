/*
 * Captures DownloadManager as a non-nullable, module-internal type token, unlike the other tokens
 * here.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.downloads.DownloadManager

import org.kodein.type.TypeReference

internal class DownloadManagerTypeRef : TypeReference<DownloadManager>()
