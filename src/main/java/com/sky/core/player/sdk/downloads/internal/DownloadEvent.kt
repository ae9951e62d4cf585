package com.sky.core.player.sdk.downloads.internal

import com.comcast.helio.offline.OfflineLicense

/**
 * Sealed interface for events that can be notified for processing in [DownloadEventManager].
 */
public sealed interface DownloadEvent {
    /**
     * An Offline Playback notification.
     *
     * @param license The [OfflineLicense] retrieved for that playback.
     */
    public class OfflinePlayback(public val license: OfflineLicense) : DownloadEvent
}
