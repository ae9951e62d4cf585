/*
 * Holds the state of one download as a parcelable value, converts it to and from DownloadItem, and
 * refreshes it from a media3 download record. Every property is a val, so callers get changes by
 * building a new copy through updateFrom, withDownloadProgress or copy. writeToParcel and
 * CREATOR.createFromParcel share one field order, with a 0 or 1 flag before each nullable map or
 * object, so a change to one must be mirrored in the other. Nested license and bookmark data are
 * written and read by their own parcel code inside the same stream.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable
import app.playout.StreamFormat
import download.DownloadStatus
import androidx.media3.exoplayer.offline.Download as DownloadRecord

data class DownloadItemData(
    val id: String = "",
    val url: String = "",
    val contentId: String = "",
    val assetId: String = "",
    val state: DownloadStatus = DownloadStatus.Queued,
    val transport: StreamFormat = StreamFormat.DASH,
    val estimatedBitrateBPS: Int = 0,
    val availableDownloadSizeKb: Long = 0,
    val estimatedTotalDownloadSizeKb: Long = 0,
    val metaData: HashMap<String, String?>? = null,
    @Deprecated("Moving to licenseInformation")
    val offlineMetaData: HashMap<String, String?>? = null,
    val licenseInformation: DownloadLicenseInformation? = null,
    val bookmark: Bookmark? = null
) : Parcelable {

    /**
     * Maps the record's integer state to DownloadStatus, with 0 and 7 both becoming Queued; any
     * value other than 0 to 5 or 7 throws IllegalStateException through error(), which then
     * propagates out of withDownloadProgress.
     */
    private fun DownloadRecord.toDownloadState(): DownloadStatus = when (this.state) {
        0, 7 -> DownloadStatus.Queued
        1 -> DownloadStatus.Paused
        2 -> DownloadStatus.Downloading
        3 -> DownloadStatus.Downloaded
        4 -> DownloadStatus.Failed
        5 -> DownloadStatus.Deleted
        else -> error("${this.state} is not a known Download state")
    }

    /**
     * Replaces every field that DownloadItem carries. offlineMetaData is not among them, so the
     * returned copy keeps the current value.
     */
    fun updateFrom(downloadItem: DownloadItem): DownloadItemData {
        return copy(
            id = downloadItem.id,
            url = downloadItem.url,
            contentId = downloadItem.contentId,
            assetId = downloadItem.assetId,
            state = downloadItem.state,
            transport = downloadItem.transport,
            estimatedBitrateBPS = downloadItem.estimatedBitrateBPS,
            availableDownloadSizeKb = downloadItem.availableDownloadSizeKb,
            estimatedTotalDownloadSizeKb = downloadItem.estimatedTotalDownloadSizeKb,
            metaData = downloadItem.metaData,
            licenseInformation = downloadItem.licenseInformation,
            bookmark = downloadItem.bookmark
        )
    }

    /**
     * Builds a DownloadItem whose licenseInformation is never null. When this object has none, a
     * DownloadLicenseInformation with no dates is created around the deprecated offlineMetaData
     * map, which may itself be null.
     */
    fun toDownloadItem() =
        DownloadItem(
            id = id,
            url = url,
            contentId = contentId,
            assetId = assetId,
            state = state,
            transport = transport,
            estimatedBitrateBPS = estimatedBitrateBPS,
            availableDownloadSizeKb = availableDownloadSizeKb,
            estimatedTotalDownloadSizeKb = estimatedTotalDownloadSizeKb,
            metaData = metaData,
            licenseInformation = licenseInformation ?: DownloadLicenseInformation(
                offlineMetaData = offlineMetaData
            ),
            bookmark = bookmark
        )

    fun withDownloadProgress(download: DownloadRecord): DownloadItemData {
        // Uses 1000 bytes per kilobyte and truncates toward zero, so 1,999 bytes gives 1 Kb.
        val sizeOnDiskKb = (download.bytesDownloaded * 1e-3).toLong()
        // Extrapolates the total size from the bytes so far and the completed percentage,
        // keeping the previous estimate while the percentage is unset or zero
        val estimateTotalSizeKb =
            if (download.percentDownloaded > 0) {
                (download.bytesDownloaded * 100.0 / download.percentDownloaded * 1e-3).toLong()
            } else {
                estimatedTotalDownloadSizeKb
            }

        // For example, 50,000,000 bytes at 25.0 percent gives availableDownloadSizeKb 50,000 and
        // estimatedTotalDownloadSizeKb 200,000. The bitrate estimate is reset to 0 on every
        // progress update, and all other fields are kept.
        return copy(
            state = download.toDownloadState(),
            estimatedBitrateBPS = 0,
            availableDownloadSizeKb = sizeOnDiskKb,
            estimatedTotalDownloadSizeKb = estimateTotalSizeKb
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(contentId)
        parcel.writeString(assetId)
        // Enums are stored by name, so createFromParcel's valueOf throws IllegalArgumentException
        // if a parcel carries a constant name that no longer exists.
        parcel.writeString(state.name)
        parcel.writeString(transport.name)
        parcel.writeInt(estimatedBitrateBPS)
        parcel.writeLong(availableDownloadSizeKb)
        parcel.writeLong(estimatedTotalDownloadSizeKb)
        // Each map is written as a presence flag, then its size, then its key and value pairs.
        // Null values are allowed and are read back as null.
        if (metaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(metaData.size)
            metaData.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
        if (offlineMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(offlineMetaData.size)
            offlineMetaData.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
        // A 1 flag is followed by the nested object's own fields, which createFromParcel hands to
        // the matching CREATOR at the same point in the stream.
        if (licenseInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            licenseInformation.writeToParcel(parcel, flags)
        }
        if (bookmark == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bookmark.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadItemData> {
        override fun createFromParcel(parcel: Parcel): DownloadItemData {
            // Reads in exactly the order writeToParcel wrote. The non-null assertions throw
            // NullPointerException if a null string appears where an id, url or enum name is
            // expected.
            val id = parcel.readString()!!
            val url = parcel.readString()!!
            val contentId = parcel.readString()!!
            val assetId = parcel.readString()!!
            val state = DownloadStatus.valueOf(parcel.readString()!!)
            val transport = StreamFormat.valueOf(parcel.readString()!!)
            val estimatedBitrateBPS = parcel.readInt()
            val availableDownloadSizeKb = parcel.readLong()
            val estimatedTotalDownloadSizeKb = parcel.readLong()
            val metaData =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val length = parcel.readInt()
                    // The stored size serves both as the map's initial capacity and as the number
                    // of pairs to read.
                    val metaDataMap = HashMap<String, String?>(length)
                    repeat(length) {
                        val key = parcel.readString()!!
                        val value = parcel.readString()
                        metaDataMap[key] = value
                    }
                    metaDataMap
                }
            val offlineMetaData =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val length = parcel.readInt()
                    val metaDataMap = HashMap<String, String?>(length)
                    repeat(length) {
                        val key = parcel.readString()!!
                        val value = parcel.readString()
                        metaDataMap[key] = value
                    }
                    metaDataMap
                }
            val licenseInformation =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    DownloadLicenseInformation.createFromParcel(parcel)
                }
            val bookmark =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Bookmark.createFromParcel(parcel)
                }
            return DownloadItemData(
                id = id,
                url = url,
                contentId = contentId,
                assetId = assetId,
                state = state,
                transport = transport,
                estimatedBitrateBPS = estimatedBitrateBPS,
                availableDownloadSizeKb = availableDownloadSizeKb,
                estimatedTotalDownloadSizeKb = estimatedTotalDownloadSizeKb,
                metaData = metaData,
                offlineMetaData = offlineMetaData,
                licenseInformation = licenseInformation,
                bookmark = bookmark
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays; every entry starts as null.
         */
        override fun newArray(size: Int): Array<DownloadItemData?> {
            return arrayOfNulls(size)
        }
    }
}
