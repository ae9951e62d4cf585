package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.di.Releasable

/**
 * This api is INTERNAL ONLY
 */
public interface DownloadManagerInternal : Releasable, DownloadManager
