/*
 * Collects stored consent state from SharedPreferences into one JSON object and returns it
 * Base64-encoded through ConsentStringEncoder. Group and SDK consent maps are copied as nested
 * objects, general vendors are reduced to an id-to-int map stored as a string, and the last launch
 * date is pulled from the instruction JSON. Any exception on the way, such as malformed stored
 * JSON, yields an empty string and may record status 3 in CmpStatusStore.
 */
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import android.content.SharedPreferences

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.lansano.otpublishers.headless.Internal.JsonChecks
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Network.ConsentNetworkClient
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.cmp.consent.ConsentBitUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

@Instrumented
object ConsentDataMigrator {

    fun migrateToCmpData(
        context: Context,
        sharedPreferences: SharedPreferences,
        dsId: String?,
        cdn: String?,
        appId: String?,
        currentInstruction: String?,
        sdkParams: OTSdkParams,
        latestConsentDateMillis: Long,
    ) : String = try {
        // The anonymous flag is stored as an int through ConsentBitUtils rather than as a boolean.
        val isApp = ConsentBitUtils.booleanToInt(
            ConsentNetworkClient(context).isAnonymous(sdkParams, sharedPreferences)
        )

        val groupConsents =
            sharedPreferences.getString("OTT_CONSENT_STATUS", "") // get existing OTT purposes
        val sdkConsents =
            sharedPreferences.getString("OT_INTERNAL_SDK_STATUS_MAP", "") // get existing SDK consents
        val generalVendors =
            sharedPreferences.getString("OT_GENERAL_VENDORS", "")
                .convertVendorConsents() // get existing general vendors

        // Empty preferences are skipped, but non-empty text that is not a JSON object makes
        // JSONObject throw, which lands in the catch; with org.json, putting a null dsId, appId or
        // cdn leaves that key out.
        val data = JSONObject().apply {
            if (!groupConsents.isNullOrEmpty())
                put("groupConsents", JSONObject(groupConsents))

            if (!sdkConsents.isNullOrEmpty())
                put("sdkConsents", JSONObject(sdkConsents))

            // Writes lastLaunchDate straight into this object, or nothing when the instructions
            // lack info.lastLaunch.
            putLastLaunchDate(currentInstruction, this)
            put("shouldShowBanner", 0)
            put("dsId", dsId)
            put("appId", appId)
            put("cdn", cdn)
            put("isAnonymous", isApp)
            put("lastConsentDate", latestConsentDateMillis)
            // generalVendors stays a JSON string here, so it is embedded as a string value, not a
            // nested object.
            if (!OTStringUtils.isNullOrEmpty(generalVendors))
                put("generalVendorConsents", generalVendors)
        }

        OTLogger.d("OTCMP", "migrateData: $data")

        ConsentStringEncoder.toBase64Consent(
            JSONObjectInstrumentation.toString(data)
        )
    } catch (e: Exception) {
        OTLogger.h("OTCMP", "Migrating data to CMP API flow failed: $e")
        // Status 3 is written only while the stored status is below 5, so a higher status is left
        // untouched.
        if (CmpStatusStore.getStatus(context) < 5)
            CmpStatusStore.saveStatus(
                3,
                context,
            )
        ""
    }

    /**
     * Example: {"12":{"consent":"1"},"40":{}} gives {"12":1,"40":0}; a missing or non-numeric
     * consent and a non-object entry all become 0.
     */
    fun String?.convertVendorConsents(): String {
        if (isNullOrEmpty()) return ""
        val vendorsObject = JSONObject(this)

        val consents = JSONObject()
        vendorsObject.keys().forEach { vendorId ->
            val vendor = vendorsObject.optJSONObject(vendorId)
            val consentString = vendor?.optString("consent") ?: "0"

            val consentInt = consentString.toIntOrNull() ?: 0
            consents.put(vendorId, consentInt)
        }

        return JSONObjectInstrumentation.toString(consents)
    }

    /**
     * Walks info and then lastLaunch, returning without writing when either level is missing or
     * empty.
     */
    fun putLastLaunchDate(globalInstructions: String?, builderScope: JSONObject) {
        if (globalInstructions.isNullOrEmpty()) return

        val instrObject = JSONObject(globalInstructions)
        val infoObject = instrObject.optJSONObject("info")
        if (JsonChecks.isNullOrEmptyObject(infoObject)) return

        val lastLaunchObject = infoObject?.optJSONObject("lastLaunch")
        if (JsonChecks.isNullOrEmptyObject(lastLaunchObject)) return

        // Extract the date if present
        val dateString = lastLaunchObject?.optString("date")

        // The 'Z' is matched as a literal, and text that does not fit the pattern makes parse
        // throw, which is caught by migrateToCmpData.
        val sdf = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH
        )

        val lastLaunchDate = dateString?.let {
            (sdf.parse(it) as Date).time
        } ?: System.currentTimeMillis()

        with(builderScope) { put("lastLaunchDate", lastLaunchDate) }
    }
}
