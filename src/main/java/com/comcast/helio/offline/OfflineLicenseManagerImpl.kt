/*
 * Downloads, stores, renews and removes offline DRM licences for DASH content, keeping them in a
 * Room database. downloadLicense builds a DRM session pool and licence helper for each call, reads
 * the DRM-bearing format from the manifest's first period, fetches the licence, saves it with the
 * current time, and releases the pool and helper in a finally block. Stored records become
 * OfflineLicense objects through OfflineLicenseEntity.toOfflineLicense, which gets the database
 * and the key-store cipher. Renewal resets the validity start only for licences that have not
 * expired.
 */
package com.comcast.helio.offline

import android.content.Context
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.room.Room
import com.comcast.helio.api.player.PlayerComponentFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.media3.common.Format
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.datasource.DataSource
import download.DownloadHelper
import drm.DrmSessionEventListener
import drm.HttpMediaDrmCallback
import drm.MediaDrmCallback
import drm.OfflineLicenseHelper
import app.drm.DrmSessionConfig
import app.drm.DrmSessionFactory
import app.drm.DrmSessionProvider
import app.drm.MediaDrmProvider
import app.drm.MediaRefPool
import drmsession.getUuid
import app.download2.KeyStoreCipher
import app.media.dash.withLogging

/**
 * The helper creator is a constructor parameter, so the OfflineLicenseHelper used in
 * downloadLicense can be swapped; by default it comes from createHelperCreator.
 */
@Instrumented
class OfflineLicenseManagerImpl(
    context: Context,
    private val playerComponentFactory: PlayerComponentFactory,
    private val dataSourceFactory: DataSource.Factory,
    private val db: OfflineLicenseDatabase = buildDatabase(context),
    private val offlineLicenseHelperCreator: (PlayerComponentFactory, DrmSessionConfig, MediaDrmCallback, MediaDrmProvider) -> OfflineLicenseHelper = createHelperCreator()
) : OfflineLicenseManager {
    /**
     * Built from the application context and passed to every toOfflineLicense call, so stored
     * records are always read back through the same cipher.
     */
    private val licenseStore = KeyStoreCipher(context.applicationContext)

    private fun buildDashLicenseRequest(helper: DownloadHelper): Format? {
        // Any manifest that is not a DashManifest throws UnsupportedOperationException instead of
        // returning null.
        if (helper.manifest !is DashManifest) {
            throw UnsupportedOperationException("This class doesn't support management of licenses for ${helper.manifest} manifest.")
        }
        val manifest = helper.manifest as DashManifest
        val dataSource = dataSourceFactory.createDataSource()
        // Only period 0 is read; a null Format makes downloadLicense return null before any
        // licence request, and the finally block still releases the helper and pool.
        return DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
    }

    override fun listLicenses(): List<OfflineLicense> =
        db.offlineLicenseDao()
            .getDownloads().map {
                OfflineLicenseEntity.toOfflineLicense(db, licenseStore, it)
            }

    override fun renewLicense(contentUri: String): OfflineLicense? {
        val license = getLicense(contentUri) ?: return null
        // An unexpired licence is copied with validFromMillis set to now and saved again; an
        // expired one is returned unchanged and is not written back. A missing licence gives null
        // earlier.
        return when (license.isExpired()) {
            false -> {
                license.copy(validFromMillis = System.currentTimeMillis())
                        .also { db.offlineLicenseDao().addDownload(OfflineLicenseEntity.fromOfflineLicense(it)) }
            }
            true -> license
        }
    }

    override fun removeLicense(contentUri: String) {
        // The entity passed here is built from the content URI alone, the same mapping getLicense
        // uses to get its lookup key.
        db.offlineLicenseDao().updateDownload(OfflineLicenseEntity.fromContentId(contentUri))
    }

    override fun downloadLicense(helper: DownloadHelper, drmConfig: DrmSessionConfig, contentUri: String): OfflineLicense? {
        val drmScheme = drmConfig.licenseServerUrl.orEmpty()
        val drmSourceFactory = HttpMediaDrmCallback(drmScheme, dataSourceFactory)
        // Sessions are created lazily for the key system's UUID; the pool is released with
        // releaseAll once the download ends, whether it succeeds or throws.
        val mediaDrmProvider = MediaRefPool { DrmSessionFactory.createSession(drmConfig.keySystem.getUuid(), drmConfig) }
        val licenseHelper = offlineLicenseHelperCreator(playerComponentFactory, drmConfig, drmSourceFactory.withLogging(), mediaDrmProvider)
        try {
            val request = buildDashLicenseRequest(helper) ?: return null
            val data = licenseHelper.downloadLicense(request)
            // The pair's first value goes to durationSec and the second to
            // playbackLicenseDurationInSec.
            val licenseDurations = licenseHelper.getLicenseDurationRemainingSec(data)
            // playbackInitializedOnMillis starts at -1 and the software-decoding flag is stored as
            // 1 or 0; after addDownload saves the entity, it is converted back so the caller gets
            // the same form listLicenses and getLicense return.
            return OfflineLicenseEntity.fromOfflineLicense(
                OfflineLicense(
                    name = contentUri,
                    element = data,
                    validFromMillis = System.currentTimeMillis(),
                    playbackInitializedOnMillis = -1,
                    durationSec = licenseDurations.first,
                    playbackLicenseDurationInSec = licenseDurations.second,
                    licenseUrl = drmScheme,
                    forceSoftwareBackedDrmKeyDecoding = if (drmConfig.forceSoftwareBackedDrmKeyDecoding) 1 else 0,
                    keySystem = drmConfig.keySystem.getUuid().toString()
                )
            ).also(db.offlineLicenseDao()::addDownload).let {
                OfflineLicenseEntity.toOfflineLicense(db, licenseStore, it)
            }
        } finally {
            mediaDrmProvider.releaseAll()
            licenseHelper.release()
        }
    }

    override fun getLicense(contentUri: String): OfflineLicense? =
        db.offlineLicenseDao().get(OfflineLicenseEntity.fromContentId(contentUri).contentId)?.let {
            OfflineLicenseEntity.toOfflineLicense(db, licenseStore, it)
        }

    private companion object {
        private fun buildDatabase(context: Context): OfflineLicenseDatabase {
            // Every instance opens the same database file name, so separate managers share one set
            // of stored licences.
            return Room.databaseBuilder(context.applicationContext, OfflineLicenseDatabase::class.java, "drm_offline_licenses.db")
                    // The migrations from versions 1-6 (migration1To2 .. migration6To7) are not in
                    // the tree, so an older database fails to open instead of losing licences.
                    // Licence calls are synchronous, so queries may run on the caller's thread.
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         * The default creator gives each helper a session manager built by DrmSessionProvider and
         * a new event dispatcher.
         */
        private fun createHelperCreator(): (PlayerComponentFactory, DrmSessionConfig, MediaDrmCallback, MediaDrmProvider) -> OfflineLicenseHelper =
            { playerComponentFactory, drmConfig, provisioningMediaDrmCallback, mediaDrmProvider ->
                OfflineLicenseHelper(
                    DrmSessionProvider(drmConfig, mediaDrmProvider, provisioningMediaDrmCallback, playerComponentFactory).buildSessionManager(),
                    androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher()
                )
            }
    }
}
