/*
 * Keeps the stored consent state for purpose groups, legitimate-interest entries and SDKs as JSON
 * maps, loads it once from shared preferences at construction, and stages user toggles in pending
 * maps before they are committed. The update methods record a toggle only for ids already present
 * in the stored maps and not listed as always active, so unknown ids are dropped without notice.
 * applyBulkStatus is where changes are committed: it writes either one status to every entry or
 * the pending values, persists the three status maps, and passes the ids whose value actually
 * changed to DrawerOverlayView. The sub-group helpers skip the pending maps and push changes
 * straight into the OTPublishersHeadlessSDK they are given, including the SDKs that AppLogoUiModel
 * lists for each group.
 */
package com.lansano.otpublishers.headless.cmp.consent

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Helper.AppLogoUiModel
import com.lansano.otpublishers.headless.Internal.Helper.DrawerOverlayView
import com.lansano.otpublishers.headless.Internal.Helper.PreferenceHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.CmpConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConsentStatusManager(ctx: Context) {

    val context: Context = ctx

    /**
     * Preferences resolved for the active profile at construction; applyBulkStatus writes the
     * three status maps back here.
     */
    val preferences: SharedPreferences?

    var pendingGroupConsents = JSONObject()
    /**
     * The pending maps, including the group map above, hold staged toggles as booleans keyed by
     * id; nothing in this class clears them after applyBulkStatus commits them.
     */
    var pendingLegIntConsents = JSONObject()
    val pendingSdkConsents = JSONObject()
    /**
     * Stored maps hold integer statuses keyed by id; each starts empty and is replaced only when
     * its stored string is non-empty.
     */
    var consentStatusMap = JSONObject()
    /**
     * An entry that reads as -1, or is not a number, is skipped by updateLegIntConsent and
     * applyBulkStatus.
     */
    var legIntStatusMap = JSONObject()
    var sdkIdsMap = JSONObject()
    /**
     * The always-active maps are only read, never written or persisted, and act as exclusion lists
     * for groups and SDKs.
     */
    var alwaysActiveGroups = JSONObject()
    var alwaysActiveSdks = JSONObject()

    init {
        preferences = resolveConsentPreferences()

        val storedPreferences = resolveConsentPreferences()
        // Each key is parsed on its own; a missing or empty string keeps the empty default, while
        // a malformed one makes the JSONObject constructor throw out of the constructor.
        storedPreferences.getString("OT_CMP_CONSENT_STATUS_MAP", "")?.let { status ->
            if (status.isNotEmpty()) consentStatusMap = JSONObject(status)
        }
        storedPreferences.getString("OT_CMP_LI_STATUS_MAP", "")?.let { status ->
            if (status.isNotEmpty()) legIntStatusMap = JSONObject(status)
        }
        storedPreferences.getString("OT_CMP_SDK_IDS", "")?.let { status ->
            if (status.isNotEmpty()) sdkIdsMap = JSONObject(status)
        }
        storedPreferences.getString("OT_CMP_ALWAYS_ACTIVE_GROUPS", "")?.let  { status ->
            if (status.isNotEmpty()) alwaysActiveGroups = JSONObject(status)
        }
        storedPreferences.getString("OT_CMP_ALWAYS_ACTIVE_SDKS", "")?.let  { status ->
            if (status.isNotEmpty()) alwaysActiveSdks = JSONObject(status)
        }
    }

    // Uses the default CMP preferences unless multi-profile is enabled, then wraps them for the active profile
    private fun resolveConsentPreferences(): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE.
        var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            0
        )
        val isCmpMode = CmpConfig.isCmpMode
        // The multi-profile flag is read from a store whose name depends on the CMP mode, not from
        // sharedPreferences above.
        val defaultUserPreferences = (if (isCmpMode) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
        else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences()
        if (PreferenceHelper.getBoolean(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            sharedPreferences = if (isCmpMode) {
                OTLogger.log("OTCMP", 3, "activeprofileId = $activeProfileId")
                // Both wrappers take the default preferences and the active profile id, so later
                // reads and writes go to that profile.
                MultiProfilePreferences(context, sharedPreferences, activeProfileId)
            } else {
                ProfilePreferences(context, sharedPreferences, activeProfileId)
            }
        }
        return sharedPreferences
    }

    /**
     * Stages a group toggle; ids missing from consentStatusMap or marked always active are
     * ignored, and a repeated call overwrites the earlier staged value.
     */
    fun updateGroupConsent(groupId: String, groupStatus: Boolean) {
        if (consentStatusMap.has(groupId) && !alwaysActiveGroups.has(groupId)) {
            pendingGroupConsents.put(groupId, groupStatus)
            OTLogger.d(
                "OTCMP",
                "updateConsentStatus: $groupStatus for $groupId , $pendingGroupConsents"
            )
        }
    }

    fun updateLegIntConsent(groupId: String, legIntStatus: Boolean) {
        // optInt falls back to -1 when the id is missing or not numeric, so this check also
        // rejects an entry whose stored value is -1.
        if (legIntStatusMap.has(groupId) && !alwaysActiveGroups.has(groupId) && legIntStatusMap.optInt(
                groupId,
                -1
            ) != -1
        ) {
            pendingLegIntConsents.put(groupId, legIntStatus)
            OTLogger.d(
                "OTCMP",
                "updateLegIntStatus: $legIntStatus for $groupId"
            )
        }
    }

    /**
     * Applies the same filter as groups, but against sdkIdsMap and alwaysActiveSdks.
     */
    fun updateSdkConsent(sdkId: String, sdkStatus: Boolean) {
        if (sdkIdsMap.has(sdkId) && !alwaysActiveSdks.has(sdkId)) {
            pendingSdkConsents.put(sdkId, sdkStatus)
            OTLogger.d(
                "OTCMP",
                "updateSDKConsentStatus: $sdkStatus for $sdkId , $pendingSdkConsents"
            )
        }
    }

    /**
     * Returns the staged value if there is one, otherwise the stored one, each mapped through
     * ConsentBitUtils; -1 means the id is neither staged nor stored.
     */
    fun getSdkStatus(sdkId: String): Int {
        if (pendingSdkConsents.has(sdkId)) {
            return ConsentBitUtils.booleanToInt(pendingSdkConsents.optBoolean(sdkId))
        }
        else {
            // Reads the SDK map afresh from the default CMP store instead of using the cached
            // sdkIdsMap.
            val preference =
                OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER").getPreferences()
            var sdkIdObject = JSONObject()
            preference.getString("OT_CMP_SDK_IDS", "")?.let { sdkIds ->
                if(sdkIds.isNotEmpty()) {
                    sdkIdObject = JSONObject(sdkIds)
                }
            }
            OTLogger.i("OneTrust", "SDK Status Object - $sdkIdObject")
            return if (sdkIdObject.has(sdkId)) {
                // getInt throws JSONException if the stored value is not numeric.
                ConsentBitUtils.positiveToInt(sdkIdObject.getInt(sdkId))
            } else -1
        }
    }

    /**
     * Stages one status for every listed id through updateSdkConsent, so the usual filters apply;
     * a JSONException ends the loop and leaves the earlier ids staged.
     */
    fun updateAllSdkStatus(sdkIdObject: JSONArray, status: Boolean) {
        try {
            for (i in 0 until sdkIdObject.length()) {
                updateSdkConsent(sdkIdObject[i].toString(), status)
            }
            OTLogger.i("OTCMP", "Updated All SDK status for  - $pendingSdkConsents")
        } catch (ex: JSONException) {
            OTLogger.logError("OTCMP", "Error while updating all sdk status ${ex.message}")
        }
    }

    @Throws(JSONException::class)
    fun updateSubGroupConsent(subGroups: JSONArray, status: Boolean, isLegInt: Boolean, sdk: OTPublishersHeadlessSDK) {
        for (i in 0 until subGroups.length()) {
            val subGroup = subGroups.getJSONObject(i)
            // optInt returns 0 for absent fields, so a sub-group with neither field counts as
            // active; a consentToggleStatus of 2 or a consentStatus of -1 makes it inactive.
            val isGroupActive = subGroup.optInt("consentToggleStatus") != 2
                    && subGroup.optInt("consentStatus") > -1
            val subgroupID = subGroup.getString("groupId")
            // Consent changes need an active sub-group and also cascade to its SDKs;
            // legitimate-interest changes ignore isGroupActive and need a non-negative local value
            // from the SDK instead.
            if (!isLegInt) {
                if (isGroupActive) {
                    // call update consent
                    sdk.updatePurposeConsent(
                        subgroupID, status
                    )
                    updateGroupSdkStatus(
                        sdk, subgroupID, status
                    )
                }
            } else if (sdk.getPurposeLegitInterestLocal(subgroupID) >= 0) {
                    sdk.updatePurposeLegitInterest(
                        subgroupID, status
                    )
            }
        }
    }

    /**
     * Pushes the status straight to the SDK instance for every SDK id that AppLogoUiModel lists
     * for the group.
     */
    fun updateGroupSdkStatus(
        sdk: OTPublishersHeadlessSDK,
        groupId: String,
        status: Boolean
    ) {
        val sdkIdsForGroup = AppLogoUiModel(context).getSdkIdsOfGroup(groupId)
        OTLogger.i("OneTrust", "SDKs of group : $groupId is $sdkIdsForGroup")
        for (i in 0 until sdkIdsForGroup.length()) {
            // The try sits inside the loop, so a failing id is logged and the remaining SDKs are
            // still updated.
            try {
                sdk.updateSDKConsentStatus(sdkIdsForGroup[i].toString(), status)
            } catch (e: JSONException) {
                OTLogger.logError(
                    "OneTrust",
                    "Error in setting group sdk status " + e.message
                )
            }
        }
    }

    /**
     * With allowAll false, status is written to every entry; with allowAll true, status is ignored
     * and each pending boolean is committed as 1 or 0. Example: pending G1 = true with stored G1 =
     * 0 stores 1 and reports G1 as changed.
     */
    fun applyBulkStatus(status: Int, allowAll: Boolean) {
        val changedGroups = JSONObject()
        val changedSdks = JSONObject()

        if (!allowAll) {
            val groupIterator = consentStatusMap.keys()
            while (groupIterator.hasNext()) {
                val id = groupIterator.next()
                // putStatusIfChanged must run before the put, because it compares against the
                // stored value that the put overwrites.
                putStatusIfChanged(status, id, changedGroups, consentStatusMap)
                // Always-active groups keep their stored value, yet they can still appear in
                // changedGroups when the target is non-zero.
                if (!alwaysActiveGroups.has(id)) {
                    consentStatusMap.put(id, status)
                }
            }
            val legIntIterator = legIntStatusMap.keys()
            while (legIntIterator.hasNext()) {
                val id = legIntIterator.next()
                // Legitimate-interest entries are filtered only by the -1 marker, not by the
                // always-active lists, and no changes are collected for them.
                if (legIntStatusMap.optInt(id, -1) != -1) {
                    legIntStatusMap.put(id, status)
                }
            }
            val sdkIterator = sdkIdsMap.keys()
            while (sdkIterator.hasNext()) {
                val id = sdkIterator.next()
                putStatusIfChanged(status, id, changedSdks, sdkIdsMap)
                if (!alwaysActiveSdks.has(id)) {
                    sdkIdsMap.put(id, status)
                }
            }
        } else {
            val groupIterator = pendingGroupConsents.keys()
            while (groupIterator.hasNext()) {
                val id = groupIterator.next()
                // optBoolean defaults to false, so a pending value that is not a boolean commits
                // as 0.
                val targetStatus = if (pendingGroupConsents.optBoolean(id, false)) 1 else 0
                putStatusIfChanged(targetStatus, id, changedGroups, consentStatusMap)
                if (!alwaysActiveGroups.has(id)) {
                    consentStatusMap.put(id, targetStatus)
                }
            }
            val legIntIterator = pendingLegIntConsents.keys()
            while (legIntIterator.hasNext()) {
                val id = legIntIterator.next()
                val targetStatus = if (pendingLegIntConsents.optBoolean(id, false)) 1 else 0
                if (legIntStatusMap.optInt(id, -1) != -1) {
                    legIntStatusMap.put(id, targetStatus)
                }
            }
            val sdkIterator = pendingSdkConsents.keys()
            while (sdkIterator.hasNext()) {
                val id = sdkIterator.next()
                val targetStatus = if (pendingSdkConsents.optBoolean(id, false)) 1 else 0
                putStatusIfChanged(targetStatus, id, changedSdks, sdkIdsMap)
                if (!alwaysActiveSdks.has(id)) {
                    sdkIdsMap.put(id, targetStatus)
                }
            }
        }

        // apply writes asynchronously, so the stored strings may not be on disk yet when this
        // method returns.
        preferences?.edit()?.let { editor ->
            editor.putString("OT_CMP_CONSENT_STATUS_MAP", consentStatusMap.toString())
            editor.putString("OT_CMP_LI_STATUS_MAP", legIntStatusMap.toString())
            editor.putString("OT_CMP_SDK_IDS", sdkIdsMap.toString())
            editor.apply()
        }

        // The handlers receive only ids whose stored value differed from the target, each mapped
        // to its new value.
        DrawerOverlayView(context).run {
            handleGroupStatusChanges(changedGroups)
            handleSdkStatusChanges(changedSdks)
        }
    }

    @Throws(JSONException::class)
    fun putStatusIfChanged(targetStatus: Int, id: String, output: JSONObject, existingStatus: JSONObject) {
        // A target of 0 is dropped for any id in either always-active list, whichever map is being
        // compared; a non-zero target always reaches the next check.
        if ((targetStatus != 0) || (!alwaysActiveSdks.has(id) && !alwaysActiveGroups.has(id))) {
            // Only ids already in existingStatus count. Example: existing S1 = 1, target 0, S1 not
            // always active, so output gets S1 = 0; with target 1 nothing is added.
            if (existingStatus.has(id) && existingStatus.getInt(id) != targetStatus) {
                output.put(id, targetStatus)
            }
        }
    }

}
