/*
 * Handles a broadcast that carries an offline license. It looks up the stored license by the
 * broadcast's content id and sets the first-playback time if that time is unset. It then caches
 * the license in the manager and tells the download observer about the download with the matching
 * URI.
 */
package com.sky.core.player.sdk.downloads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.comcast.helio.offline.OfflineDrmLicenseManagerImpl
import com.comcast.helio.offline.OfflineLicense
import com.google.android.exoplayer2.offline.Download
import util.xml.Xml

internal class HandleOfflinePlaybackReceiver(private val manager: DownloadManagerImpl) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val license = intent.getParcelableExtra<OfflineLicense>("offline_license")
            ?.let { incomingLicense ->
                val licenseManager =
                    manager.offlineLicenseManager as OfflineDrmLicenseManagerImpl
                // The stored license is what gets cached; the broadcast only supplies the content
                // id.
                val offlineLicense = licenseManager.obtain(incomingLicense.contentId)
                // First playback of this license: record and persist when it started.
                if (offlineLicense != null && offlineLicense.playbackInitializedOnMillis == -1L) {
                    val outLicense = offlineLicense.copy(
                        playbackInitializedOnMillis = System.currentTimeMillis()
                    )
                    licenseManager.db.dao().createOrUpdate(Xml.Stream.toEntity(outLicense))
                    outLicense
                } else {
                    offlineLicense
                }
            }

        // Stops here when the intent has no license or the store has none for that content id.
        if (license == null) return

        manager.offlineLicenses.put(license.contentId, license)

        // A download matches when its request URI string equals the content id; with no match, no
        // state change is reported.
        val download: Download = manager.tracker.getAllDownloads().find { download ->
            download.request.uri.toString() == license.contentId
        } ?: return

        manager.downloadObserver?.onDownloadStateChanged(manager.mapDownloadItem(download))
    }
}
