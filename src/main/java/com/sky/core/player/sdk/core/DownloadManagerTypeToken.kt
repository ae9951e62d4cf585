/*
 * Subclassing TypeReference lets Kodein's type API read DownloadManager at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.downloads.DownloadManager
import org.kodein.type.TypeReference

internal class DownloadManagerTypeToken : TypeReference<DownloadManager>()
