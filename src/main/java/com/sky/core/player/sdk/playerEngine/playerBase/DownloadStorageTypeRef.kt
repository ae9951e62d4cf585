/*
 * Kodein type token capturing DownloadStorage as the type argument of TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import org.kodein.type.TypeReference

internal class DownloadStorageTypeRef : TypeReference<DownloadStorage>()
