package com.comcast.helio.offline

import app.drm.DrmSessionConfig
import download.DownloadHelper

/**
 * Downloads, stores, renews and removes the DRM licences of downloaded content, keyed by the
 * content URI.
 */
interface OfflineLicenseManager {
    fun listLicenses(): List<OfflineLicense>

    /** Null when no licence is stored for [contentUri]. */
    fun getLicense(contentUri: String): OfflineLicense?

    /** Renews a stored licence that has not expired; null when none is stored. */
    fun renewLicense(contentUri: String): OfflineLicense?

    fun removeLicense(contentUri: String)

    /** Fetches the licence for the manifest [helper] prepared; null when it carries no DRM data. */
    fun downloadLicense(helper: DownloadHelper, drmConfig: DrmSessionConfig, contentUri: String): OfflineLicense?
}
