/*
 * Declares a provider type that turns a Context into a DownloadHandler.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import com.sky.core.player.sdk.downloads.DownloadHandler

internal fun interface DownloadHandlerProvider : (Context) -> DownloadHandler
