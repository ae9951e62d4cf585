/*
 * Joins the DownloadManager API and Releasable into one type.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.di.Releasable

public interface ReleasableDownloadManager : Releasable, DownloadManager
