/*
 * Holds one module-wide provider, so all callers share its cached handler.
 */
package com.sky.core.player.sdk.downloads.internal

internal val provider: DownloadHandlerProvider = DefaultDownloadHandlerProvider()
