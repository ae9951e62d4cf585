/*
 * Captures nullable FileAccessProvider as a runtime generic type token for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.FileAccessProvider

import org.kodein.type.TypeReference

class FileAccessProviderTypeRef : TypeReference<FileAccessProvider?>()
