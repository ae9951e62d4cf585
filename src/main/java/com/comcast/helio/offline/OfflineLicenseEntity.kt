package com.comcast.helio.offline

import android.util.Base64
import app.download2.KeyStoreCipher
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table for storing licenses for given contentId
 *
 * Primary key is contentId
 */
@Entity(tableName = "licenses")
/**
 * @param contentId Base64 encoded Helio content id
 * @param data Base64 encoded license data, encrypted for versions up to 2
 * @param validFromMillis the time when the license became valid represented as number of milliseconds elapsed since January 1, 1970, when playback started
 * @param expiresOnMillis the time when the license will expire represented as number of milliseconds elapsed since January 1, 1970, when playback started
 * @param playbackInitializedOnMillis number of milliseconds elapsed since January 1, 1970 represented upon playback initialization
 * @param playbackLicenseDurationInSec duration of license in sec represented once playback is initialized. Otherwise it is -1
 * @param version different versions of [OfflineLicenseEntity]
 * @param licenseUrl drm license url
 * @param forceSoftwareBackedDrmKeyDecoding force software backed drm key decoding
 * @param keySystem drm key system value
 */
data class OfflineLicenseEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val contentId: String,
    @ColumnInfo(name = "license") val data: String,
    @ColumnInfo(name = "validFrom") val validFromMillis: Long,
    @ColumnInfo(name = "expiresOn") val expiresOnMillis: Long,
    @ColumnInfo(name = "playbackInitializedOn") val playbackInitializedOnMillis: Long,
    @ColumnInfo(name = "playbackLicenseDuration") val playbackLicenseDurationInSec: Long,
    @ColumnInfo(name = "version") val version: Int,
    @ColumnInfo(name = "licenseUrl") val licenseUrl: String,
    @ColumnInfo(name = "forceSoftwareBackedDrmKeyDecoding") val forceSoftwareBackedDrmKeyDecoding: Int,
    @ColumnInfo(name = "keySystem") val keySystem: String,
) {
    companion object {

        /**
         * Convert entity to [OfflineLicense]
         *
         * @param db
         * @param security
         * @param entity
         *
         * @return [OfflineLicense]
         */
        fun toOfflineLicense(
            db: OfflineLicenseDatabase,
            security: KeyStoreCipher,
            entity: OfflineLicenseEntity
        ): OfflineLicense {
            val elementData = entity.data
            // NO_WRAP matches the encoding used when writing, so no line breaks are expected.
            val elementBytes = Base64.decode(elementData, Base64.NO_WRAP)
            val element: ByteArray =
                // versions up to 2 hold encrypted data; such entries are stored again decrypted as version 5
                if (entity.version <= 2) {
                    val decryptedData = security.decrypt(elementBytes)
                    if (decryptedData != null) {
                        val elementAsBase64 =
                            Base64.encodeToString(decryptedData, Base64.NO_WRAP)
                        val cloneEntity =
                            entity.copy(data = elementAsBase64, version = 5)
                        // REPLACE overwrites the row with the same _id, so later reads of this
                        // entry skip decryption.
                        db.licenseDao().addDownload(cloneEntity)
                        decryptedData
                    } else {
                        // When decryption returns null, the stored bytes are returned as they are
                        // and the row keeps its old version, so decryption is tried again on the
                        // next read.
                        elementBytes
                    }
                } else {
                    elementBytes
                }
            val contentId =
                String(Base64.decode(entity.contentId, Base64.NO_WRAP), Charsets.UTF_8)
            val validFrom = entity.validFromMillis
            val initializedOnMillis = entity.playbackInitializedOnMillis
            var durationInMillis: Long = -1
            if (entity.expiresOnMillis != -1L && entity.validFromMillis != -1L) {
                // The millisecond difference is divided by 1000, so this value is in seconds,
                // mirroring fromOfflineLicense. For example, validFrom 3,600,000 and expiresOn
                // 7,200,000 give 3600. It stays -1 unless both timestamps are set.
                durationInMillis = (entity.expiresOnMillis - entity.validFromMillis) / 1000
            }
            val durationInSec = entity.playbackLicenseDurationInSec
            val licenseUrl = entity.licenseUrl
            val forceSwDec = entity.forceSoftwareBackedDrmKeyDecoding
            val keySystem = entity.keySystem
            return OfflineLicense(
                contentId,
                element,
                validFrom,
                initializedOnMillis,
                durationInMillis,
                durationInSec,
                licenseUrl,
                forceSwDec,
                keySystem,
            )
        }

        /**
         * Convert [OfflineLicense] to entity
         *
         * @param license offlineLicense data
         *
         * @return [OfflineLicenseEntity]
         */
        fun fromOfflineLicense(license: OfflineLicense): OfflineLicenseEntity {
            val contentIdAsBase64 = Base64.encodeToString(
                license.name.toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
            val elementAsBase64 =
                Base64.encodeToString(license.element, Base64.NO_WRAP)
            val validFrom = license.validFromMillis
            var expiresOn: Long = -1
            // -1 marks an unknown start time, and then expiresOn stays -1 too. For example,
            // validFrom 1,000 and durationSec 60 give expiresOn 61,000.
            if (license.validFromMillis != -1L) {
                expiresOn =
                    license.validFromMillis + license.durationSec * 1000
            }
            val initializedOn = license.playbackInitializedOnMillis
            val durationInSec = license.playbackLicenseDurationInSec
            val licenseUrl = license.licenseUrl
            val forceSwDec = license.forceSoftwareBackedDrmKeyDecoding
            val keySystem = license.keySystem
            // New rows are always written as version 5 with unencrypted data, so toOfflineLicense
            // never decrypts them.
            return OfflineLicenseEntity(
                contentIdAsBase64,
                elementAsBase64,
                validFrom,
                expiresOn,
                initializedOn,
                durationInSec,
                5,
                licenseUrl,
                forceSwDec,
                keySystem
            )
        }

        /**
         * Generate entity from contentId
         *
         * @param contentId
         *
         * @return [OfflineLicenseEntity] generated entity
         */
        fun fromContentId(contentId: String): OfflineLicenseEntity {
            // Only contentId carries real data; it is Base64 encoded the same way as stored rows,
            // so it matches their _id. Every time field is -1, so expiresOn is also -1.
            return fromOfflineLicense(
                OfflineLicense(
                    name = contentId,
                    element = ByteArray(0),
                    validFromMillis = -1,
                    playbackInitializedOnMillis = -1,
                    durationSec = -1,
                    playbackLicenseDurationInSec = -1,
                    licenseUrl = "",
                    forceSoftwareBackedDrmKeyDecoding = 0,
                    keySystem = ""
                )
            )
        }
    }
}
