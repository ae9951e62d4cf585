/*
 * Holds a license validity window and a map of offline metadata, and can be passed through a
 * Parcel. isValidAt checks a timestamp against the window and treats a missing bound as unbounded.
 * writeToParcel and createFromParcel must keep the same order: the two dates, then a presence
 * flag, size and key/value pairs for the map.
 */
package com.sky.core.player.sdk.common.downloads

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * @property validFrom is the date which these rights first become available
 * @property expiresOn is the date which these rights expire
 */
@SuppressLint("ParcelClassLoader")
data class DownloadLicenseInformation constructor(
    val validFrom: Date? = null,
    val expiresOn: Date? = null,
    val offlineMetaData: HashMap<String, String?>? = null
) : Parcelable {
    /**
     * Works out if rights are valid at given [date]
     */
    fun isValidAt(date: Long = System.currentTimeMillis()): Boolean {
        // A missing bound widens to the extreme Long value, and both ends are inclusive. With
        // validFrom null and expiresOn at 1000 ms, date 1000 is valid and 1001 is not.
        val start = validFrom?.time ?: Long.MIN_VALUE
        val end = expiresOn?.time ?: Long.MAX_VALUE
        return start <= date && date <= end
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeSerializable accepts null, so an absent date round-trips as null without a separate
        // flag.
        parcel.writeSerializable(validFrom)
        parcel.writeSerializable(expiresOn)

        if (offlineMetaData != null) {
            parcel.writeInt(1)
            parcel.writeInt(offlineMetaData.size)
            offlineMetaData.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadLicenseInformation> {
        override fun createFromParcel(parcel: Parcel): DownloadLicenseInformation {
            // The casts allow null, matching the nullable dates written above.
            val validFrom = parcel.readSerializable() as Date?
            val expiresOn = parcel.readSerializable() as Date?

            val offlineMetaData: HashMap<String, String?>? =
                if (parcel.readInt() != 0) {
                    // Checked above for null value
                    val length = parcel.readInt()
                    val map: HashMap<String, String?> =
                        HashMap<String, String?>(length).also { map ->
                            repeat(length) {
                                val key: String = parcel.readString()!!
                                val value: String? = parcel.readString()
                                map[key] = value
                            }
                        }
                    map
                } else {
                    null
                }

            return DownloadLicenseInformation(validFrom, expiresOn, offlineMetaData)
        }

        override fun newArray(size: Int): Array<DownloadLicenseInformation?> {
            return arrayOfNulls(size)
        }
    }
}
