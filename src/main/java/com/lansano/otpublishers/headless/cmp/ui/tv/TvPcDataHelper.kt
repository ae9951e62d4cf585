/*
 * Loads the preference-center JSON stored under OT_CMP_PC_DATA and returns it either raw or turned
 * into a PcDataModel by PcDataParser. Each of the three functions repeats the same steps. It opens
 * the OT_CMP_DEFAULT_USER shared preferences and checks the OT_ENABLE_MULTI_PROFILE flag to choose
 * a MultiProfilePreferences view, a ProfilePreferences view or the plain store, keyed by
 * OT_ACTIVE_PROFILE_ID. It then reads the stored string. Nothing is cached, so the store and flag
 * are read fresh on each call, and a missing or empty string yields null.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.lansano.otpublishers.headless.Internal.Helper.PreferenceHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.PcDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import org.json.JSONObject

/**
 * Reads the stored CMP preference-center data, using the active profile's
 * preferences when multi-profile is enabled.
 */
object TvPcDataHelper {

    /**
     * Returns the whole parsed preference-center model, or null when nothing has been stored.
     */
    fun loadPcData(context: Context): PcDataModel? {
        // This base store supplies the active profile id, and it is either wrapped by a profile
        // view or read directly.
        val preferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        val preference: SharedPreferences?
        val isMultiProfileEnabledInMobile: Boolean

        // The default store is only consulted here when the CMP is present
        isMultiProfileEnabledInMobile = CmpConfig.cmpExists && PreferenceHelper.getBoolean(
            false,
            (if (CmpConfig.cmpExists) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
            else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences(),
            "OT_ENABLE_MULTI_PROFILE"
        )

        // Because of the && short circuit, the flag is read only when cmpExists is true, so the
        // conditional inside it always picks the .OT_CMP_DEFAULT_USER store. For example,
        // cmpExists true with the flag true leads to the multi-profile view below.
        if (isMultiProfileEnabledInMobile) {
            val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
            // Reads go through the view for the active profile; an unset id arrives here as the
            // empty string.
            preference = MultiProfilePreferences(context, preferences, activeProfileId)
        } else {
            // Reached when the CMP is absent or the flag was false. With cmpExists false the flag
            // comes from OTT_DEFAULT_USER; with cmpExists true the same false flag is read again,
            // so only the plain store can be chosen.
            val defaultPrefs = (if (CmpConfig.cmpExists) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
            else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences()
            val isMultiProfile = PreferenceHelper.getBoolean(false, defaultPrefs, "OT_ENABLE_MULTI_PROFILE")
            if (isMultiProfile) {
                val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                // The single-profile view is therefore used only when the CMP is absent and
                // OTT_DEFAULT_USER enables multi-profile.
                preference = ProfilePreferences(context, preferences, activeProfileId)
            } else {
                // Falls back to the unwrapped base store.
                preference = preferences
            }
        }

        val data = preference?.getString("OT_CMP_PC_DATA", "")
        // Both null and empty mean no preference-center data has been saved yet.
        data ?: return null
        if (data.isEmpty()) return null

        // Stored text that is not valid JSON throws JSONException here, and the exception reaches
        // the caller uncaught.
        val pcDataJson = JSONObject(data)
        return PcDataParser(22, context).parse(pcDataJson, false)
    }

    /**
     * Uses the same store selection as loadPcData but skips PcDataParser, so callers get the
     * stored structure as JSON.
     */
    fun loadPcDataJson(context: Context): JSONObject? {
        val preferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        val preference: SharedPreferences?
        val isMultiProfileEnabledInMobile: Boolean

        isMultiProfileEnabledInMobile = CmpConfig.cmpExists && PreferenceHelper.getBoolean(
            false,
            (if (CmpConfig.cmpExists) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
            else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences(),
            "OT_ENABLE_MULTI_PROFILE"
        )

        // The branches are in the reverse order from loadPcData, but each combination of cmpExists
        // and flag selects the same store.
        if (!isMultiProfileEnabledInMobile) {
            val defaultPrefs = (if (CmpConfig.cmpExists) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
            else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences()
            val isMultiProfile = PreferenceHelper.getBoolean(false, defaultPrefs, "OT_ENABLE_MULTI_PROFILE")
            if (isMultiProfile) {
                val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                preference = ProfilePreferences(context, preferences, activeProfileId)
            } else {
                preference = preferences
            }
        } else {
            val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
            preference = MultiProfilePreferences(context, preferences, activeProfileId)
        }
        val data = preference?.getString("OT_CMP_PC_DATA", "")
        data ?: return null
        if (data.isEmpty()) return null

        // A new JSONObject is built from the stored string on each call, so changing it does not
        // write anything back to preferences.
        return JSONObject(data)
    }

    /**
     * Builds data for one group by reading the stored JSON through the same store selection and
     * passing it, with groupJSON and the existing pcData, to parseForGroup.
     */
    fun loadPcDataForGroup(
        context: Context,
        groupJSON: JSONObject,
        pcData: PcDataModel
    ): PcDataModel? {
        val preferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        val preference: SharedPreferences?
        val isMultiProfileEnabledInMobile: Boolean

        isMultiProfileEnabledInMobile = CmpConfig.cmpExists && PreferenceHelper.getBoolean(
            false,
            (if (CmpConfig.cmpExists) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
            else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences(),
            "OT_ENABLE_MULTI_PROFILE"
        )

        if (isMultiProfileEnabledInMobile) {
            val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
            preference = MultiProfilePreferences(context, preferences, activeProfileId)
        } else {
            val defaultPrefs = (if (CmpConfig.cmpExists) OTPreferenceStore(context, ".OT_CMP_DEFAULT_USER", 0)
            else OTPreferenceStore(context, "OTT_DEFAULT_USER", 0)).getPreferences()
            val isMultiProfile = PreferenceHelper.getBoolean(false, defaultPrefs, "OT_ENABLE_MULTI_PROFILE")
            if (isMultiProfile) {
                val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                preference = ProfilePreferences(context, preferences, activeProfileId)
            } else {
                preference = preferences
            }
        }
        // When nothing is stored, this returns null before any parsing, so pcData is never handed
        // to the parser.
        val data = preference?.getString("OT_CMP_PC_DATA", "")
        data ?: return null
        if (data.isEmpty()) return null

        val pcDataJson = JSONObject(data)
        // A new parser is created on each call, with the same arguments as in loadPcData.
        return PcDataParser(
            22, context
        ).parseForGroup(
            pcDataJson, groupJSON, pcData, false
        )
    }
}
