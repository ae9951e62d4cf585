@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import downloadstorage.DownloadStorage
import org.kodein.type.TypeReference

/**
 * Carries the DownloadStorage type for a Kodein lookup at runtime.
 */
internal class DownloadStorageTypeRef : TypeReference<DownloadStorage>()
