/*
 * Reads and writes consent-management settings in one SharedPreferences-backed store, so every
 * instance built with a context sees the same saved values. The settings are an SDK id-to-name
 * JSON map, a data download status, header and RTL flags, and a purpose list string. Writes go
 * through apply(). The nested ConsentDateUtil instead reads a stored ISO-8601 timestamp from a
 * profile store the caller passes in.
 */
package com.lansano.otpublishers.headless.cmp.preference

import android.content.Context
import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import org.json.JSONObject
import java.time.Instant

@Instrumented
class CmpPreferences(context: Context) {

    val userPreference: OTPreferenceStore = OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER")

    fun getSdkIdNameMap(): JSONObject {
        val sdkIdsString = userPreference.getSharedPreferences().getString("OT_CMP_SDKS_ID_NAME_MAP", "{}")
        // A missing key reads as "{}", and an empty stored string also gives an empty object.
        return if (sdkIdsString.isNullOrEmpty()) {
            JSONObject()
        } else {
            try {
                JSONObject(sdkIdsString)
            } catch (e: Exception) {
                OTLogger.logError("OTCMP", "Error parsing SDK IDs: ${e.message}")
                JSONObject()
            }
        }
    }

    fun getDataDownloadStatus(context: Context): Int {
        val preferences = userPreference.getSharedPreferences()
        // -1 is the default when no status has been saved yet.
        val downloadStatus = preferences.getInt("OT_CMP_DATA_DOWNLOAD_STATUS", -1)
        OTLogger.d("OTCMP", "Data download status: $downloadStatus")
        return downloadStatus
    }

    fun saveDataDownloadStatus(status: Int, context: Context) {
        OTLogger.d("OTCMP", "Saving data download status: $status")
        // Only the known statuses 1..3 are stored; anything else is saved as -1
        val statusValue = when (status) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> -1
        }
        val preferences = userPreference.getSharedPreferences()
        OTLogger.d("OTCMP", "Saving data download status 11: $statusValue")
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getDataDownloadStatus already returns the new value.
        preferences.edit().putInt("OT_CMP_DATA_DOWNLOAD_STATUS", statusValue).apply()
    }

    fun setAddRenameHeader(addRenameHeader: Boolean) {
        userPreference.getSharedPreferences().edit().putBoolean(
            "OT_CMP_ADD_RENAME_HEADER",
            addRenameHeader
        ).apply()
    }

    fun getPurposeListForVendorDetails(): String? {
        // Returns an empty string, not null, when the key has never been written.
        return userPreference.getSharedPreferences().getString(
            "OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS",
            ""
        )
    }

    fun setRtlFlag(flag: Boolean) {
        val preferences = userPreference.getSharedPreferences()
        preferences.edit().putBoolean("OT_CMP_USE_RTL", flag).apply()
        OTLogger.d("OTCMP", "setRTLFlag: $flag")
    }

    @Instrumented
    object ConsentDateUtil {
        @JvmStatic
        fun getLastConsentedDate(profileSharedPreference: OTPreferenceStore): Long {
            val lastConsentedDate = profileSharedPreference.getSharedPreferences().getString("OT_CMP_LAST_CONSENTED_DATE", null)
            // A missing or empty date gives 0L.
            return if (lastConsentedDate != null && !OTStringUtils.isNullOrEmpty(lastConsentedDate)) {
                // java.time.Instant needs API 26, so older devices always get 0L even when a date
                // is stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    // Instant.parse throws on text that is not an ISO-8601 instant, and nothing
                    // here catches it.
                    Instant.parse(lastConsentedDate).toEpochMilli()
                else
                    0L
            } else {
                0L
            }
        }
    }
}
