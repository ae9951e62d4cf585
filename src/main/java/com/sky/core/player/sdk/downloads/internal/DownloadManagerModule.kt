/*
 * Builds a DownloadManager by taking it from a new DownloadDependencies wired with the given DI
 * container.
 */
package com.sky.core.player.sdk.downloads.internal

import com.sky.core.player.sdk.downloads.DownloadManager
import org.kodein.di.DI

internal fun createDownloadManager(kodein: DI): DownloadManager =
    DownloadDependencies(kodein).downloadManager
