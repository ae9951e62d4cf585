package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadOptions

/**
 * Supplies, on each call, a debug message saying that the license for the content id was
 * downloaded.
 */
internal class LicenseDownloadedLogLambda(private val options: DownloadOptions) : () -> String? {
    override fun invoke(): String? = "Downloaded license for " + options.contentId
}
