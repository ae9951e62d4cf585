/*
 * Parses the JSON responses of the banner, preference center, consent and vendor-list calls and
 * writes their parts into SharedPreferences entries, and reads some of them back as JSON. The
 * constructor picks one preferences store: the default store, or a per-profile store chosen from
 * OT_ACTIVE_PROFILE_ID when the OT_ENABLE_MULTI_PROFILE flag is set. The instance methods use that
 * store unless they open a separate one themselves. Public save methods first store the raw
 * string, then pass it to private parsers: saveOtData for the consent string, receipt, appConfig
 * settings and IAB keys, saveConsentStorageKeys for the group, SDK and UC consent maps, and
 * savePurposeTree for the purpose-tree lookup maps. The getters decode what those parsers wrote,
 * so they return null or empty data until the matching save method has run.
 */
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Helper.a0_2
import com.lansano.otpublishers.headless.Internal.Helper.h0_2
import com.lansano.otpublishers.headless.Internal.Helper.j_2
import com.lansano.otpublishers.headless.Internal.Helper.k0_2
import com.lansano.otpublishers.headless.Internal.Helper.l0_2
import com.lansano.otpublishers.headless.Internal.Helper.z_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.e_2
import com.lansano.otpublishers.headless.Internal.Preferences.g_2
import com.lansano.otpublishers.headless.Internal.a_2
import com.lansano.otpublishers.headless.Internal.c_2
import com.lansano.otpublishers.headless.Internal.d_2
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.cmp.api.v_2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the data JSONs of the banner, preference center, consent and vendor list responses
 * and saves the relevant parts to preferences.
 *
 * It handles the IAB, Google and general vendor data of the vendor list.
 * It handles the uc purposes and UCP consents.
 **/
@Instrumented
@Suppress("BlockingMethodInNonBlockingContext")
internal class CmpDataHandler(ctx: Context) {
    /**
     * Set once in init and never reassigned, so a profile switch after this object is built does
     * not change which store it writes to.
     */
    private val preferences: SharedPreferences?
    private val context: Context? = ctx

    /**
     * Picks the store before anything else, because every later read in this block goes through
     * preferences.
     */
    init {
        var consentPreferenceData = JSONObject()
        var liStatusMap = JSONObject()

        // The base store under a fixed name; it holds OT_ACTIVE_PROFILE_ID and is used as is when
        // multi-profile is off.
        val defaultPreferences = ctx.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )

        // The store that holds the multi-profile flag is opened under .OT_CMP_DEFAULT_USER or
        // OTT_DEFAULT_USER, depending on h_2.a, and is private to the app in both cases.
        var preferenceStore = if (h_2.a) e_2(
            ctx,
            ".OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        ) else e_2(ctx, "OTT_DEFAULT_USER", Context.MODE_PRIVATE)

        // a0_2.a gets false as its first argument, together with the flag key; when it returns
        // true, the active profile id selects a per-profile store, otherwise the default store is
        // used.
        preferences =
            if (a0_2.a(false, preferenceStore.b(), "OT_ENABLE_MULTI_PROFILE")) {
                // A missing profile id is passed on as an empty string.
                val activeProfileId =
                    defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                if (h_2.a) {
                    OTLogger.a("OTCMP", android.util.Log.DEBUG, "activeprofileId = $activeProfileId")
                }
                if (h_2.a) {
                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(ctx, defaultPreferences, activeProfileId)
                } else {
                    com.lansano.otpublishers.headless.Internal.Preferences.h_2(
                        ctx, defaultPreferences, activeProfileId
                    )
                }

            } else {
                defaultPreferences
            }

        val consentPreferenceString = c_2.a(
            preferences,
            "OT_CMP_CONSENT_STATUS_MAP",
            null,
            preferences
        )

        // If the chosen store is null, !! throws NullPointerException here and construction fails.
        val liPreferenceString = preferences!!.getString("OT_CMP_LI_STATUS_MAP", null)
        // A missing or empty string keeps the empty default object; a present but malformed string
        // makes the JSONObject constructor throw JSONException out of the constructor.
        if (!consentPreferenceString.isNullOrEmpty()) {
            consentPreferenceData = JSONObject(consentPreferenceString)
        }
        if (!liPreferenceString.isNullOrEmpty()) {
            liStatusMap = JSONObject(liPreferenceString)
        }
    }

    /**
     * Saves the raw uc data received from API.
     * Post that calls [saveConsentStorageKeys] to parse it and to store UCP consent.
     **/
    fun saveUcpData(ucpData: String) {
        // The raw string is stored before any parsing, so it stays saved even if the parse in
        // saveConsentStorageKeys throws.
        preferences?.let { h0_2.a(it, "OT_CMP_UCP_DATA", ucpData) }
        OTLogger.a("OTCMP", android.util.Log.DEBUG, "UCP data saved successfully")
        // With false, saveConsentGroups hands every group consent to l0_2.f without comparing it
        // to the old map, and l0_2.b is not called.
        saveConsentStorageKeys(ucpData, false)
    }

    /**
     * Reads the banner JSON when validBannerData is true and the preference-center JSON otherwise,
     * and takes the reason code and text from its appConfig object.
     */
    fun getDisplayReason(context: Context, validBannerData: Boolean): OTUIDisplayReason {
        val dataJSON = if (validBannerData) {
            val bannerData = preferences!!.getString("OT_CMP_BANNER_DATA", "")
            if (!bannerData.isNullOrEmpty()) JSONObject(bannerData) else JSONObject()
        } else {
            val pcData = preferences!!.getString("OT_CMP_PC_DATA", "")
            if (!pcData.isNullOrEmpty()) JSONObject(pcData) else JSONObject()
        }
        // This fallback, code -1 with the string resource tp.f_2.w, is returned unless both a_2.d
        // checks below come back false.
        var displayReason =
            OTUIDisplayReason(-1, context.getString(tp.f_2.w))
        if (!a_2.d(dataJSON) && !a_2.d(dataJSON.optJSONObject("appConfig"))) {
            val appConfig = dataJSON.getJSONObject("appConfig")
            appConfig.apply {
                // optInt gives 0 and optString gives an empty string for missing keys, so an
                // appConfig without these keys yields code 0 with empty text, not the -1 fallback.
                displayReason =
                    OTUIDisplayReason(optInt("bannerReasonCode"), optString("bannerReason"))
            }
        }
        return displayReason
    }

    /**
     * Builds a map of purposeId to (customPreferenceId to optionIds) and stores it under
     * OT_CMP_UCP_HIERARCHY; e.g.
     * {"id":"P1","customPreferences":[{"id":"C1","options":[{"id":"O1"},{"id":"O2"}]}]} gives
     * {"P1":{"C1":["O1","O2"]}}.
     */
    fun saveUcPurposeHierarchy(ucObject: JSONObject?) {
        if (a_2.d(ucObject)) return
        // Without a purposes key nothing is written, so a hierarchy stored earlier stays in place.
        if (ucObject!!.has("purposes")) {
            val ucPurposesData = ucObject.optJSONArray("purposes")
            val ucPurposesHierarchyJson: JSONObject = JSONObject()
            // !! throws if purposes is present but is not an array.
            for (i in 0 until ucPurposesData!!.length()) {
                val ucPurpose = ucPurposesData.getJSONObject(i)
                val ucGroupId = ucPurpose.optString("id")
                val ucOptions = ucPurpose.optJSONArray("customPreferences")
                val preferencesHierarchyJson = JSONObject()
                // A purpose with no "customPreferences" array is skipped; only
                // purposes with a non-empty array get an entry.
                if (!a_2.c(ucOptions)) {
                    for (j in 0 until ucOptions!!.length()) {
                        val optionsJson = ucOptions.getJSONObject(j)
                        val prefGroupId = optionsJson.optString("id")
                        val options = optionsJson.optJSONArray("options")
                        // A custom preference whose options fail the a_2.c check is left out, but
                        // its purpose still gets an entry, which can be an empty object.
                        if (!a_2.c(options)) {
                            val optionsArr: JSONArray = JSONArray()
                            for (optionsCount in 0 until options!!.length()) {
                                val optionsElement = options.getJSONObject(optionsCount)
                                optionsArr.put(optionsElement.optString("id"))
                            }
                            preferencesHierarchyJson.put(prefGroupId, optionsArr)
                        }

                    }
                    ucPurposesHierarchyJson.put(ucGroupId, preferencesHierarchyJson)
                }
            }

            // Written to a store opened by name here, not to the profile-chosen preferences field,
            // so readers of this key must open the same store.
            val ucPurposeStore = e_2(
                context!!,
                ".OT_CMP_DEFAULT_USER"
            )
            z_2.a(ucPurposesHierarchyJson, ucPurposeStore.b().edit(), "OT_CMP_UCP_HIERARCHY")
            OTLogger.d(
                "OTCMP",
                "saveUCPurposeHierarchyData: $ucPurposesHierarchyJson"
            )
        }
    }

    /**
     * Saves the purpose tree data from PC JSON.
     **/
    fun savePurposeTree(pcData: String?) {
        // Null input returns at once; any other string must contain pcUIData.purposeTree.purposes,
        // or the getters below throw JSONException before anything is written.
        if (pcData == null) return

        val dataJSON = JSONObject(pcData)
        var groupsJsonArray: JSONArray =
            dataJSON.getJSONObject("pcUIData").getJSONObject("purposeTree").getJSONArray(
                "purposes"
            )
        // All five maps are keyed by groupId and are filled in one pass over the top-level groups
        // and their direct children; deeper levels are not visited.
        val legIntMap = JSONObject()
        val vendorsCountMap = JSONObject()
        val sdkGroupMap = JSONObject()
        val sdkIdsMap = JSONObject()
        val toggleParentAllGroupsMap = JSONObject()
        for (i in 0 until groupsJsonArray.length()) {
            val groupJsonObject = groupsJsonArray.getJSONObject(i)

            // legIntStatus is recorded only when the key exists; getInt throws if its value is not
            // numeric.
            if (groupJsonObject.has("legIntStatus")) {
                legIntMap.put(
                    groupJsonObject.getString("groupId"),
                    groupJsonObject.getInt("legIntStatus")
                )
            }

            extractVendorCount(vendorsCountMap, groupJsonObject)

            mapSdkIdToName(groupJsonObject, sdkIdsMap)

            val childrenJsonArray = groupJsonObject.optJSONArray("children")
            // The SDK list of a parent comes from its own firstPartyCookies only; each child gets
            // its own entry in the loop below.
            mapGroupSdkIds(groupJsonObject, sdkGroupMap)
            // Only parents with children get an entry in the toggle map; e.g. parent G1 with
            // children G2 and G3 gives {"G1":["G2","G3"]}.
            if (!a_2.c(childrenJsonArray)) {
                val allGroupJsonArray = JSONArray()

                for (j in 0 until childrenJsonArray!!.length()) {
                    val nestedGroupJsonObject = childrenJsonArray.getJSONObject(j)

                    if (nestedGroupJsonObject.has("legIntStatus")) {
                        legIntMap.put(
                            nestedGroupJsonObject.getString("groupId"),
                            nestedGroupJsonObject.getInt("legIntStatus")
                        )
                    }
                    extractVendorCount(vendorsCountMap, nestedGroupJsonObject)
                    mapGroupSdkIds(nestedGroupJsonObject, sdkGroupMap)

                    mapSdkIdToName(nestedGroupJsonObject, sdkIdsMap)
                    allGroupJsonArray.put(nestedGroupJsonObject.optString("groupId"))
                }
                toggleParentAllGroupsMap.put(groupJsonObject.optString("groupId"), allGroupJsonArray)
            }
        }

        // All six keys go through one editor with a single apply at the end, so they are committed
        // together; OT_CMP_LI_STATUS_MAP is replaced as a whole, not merged with older values.
        val editor = preferences?.edit()

        // save purpose tree
        editor?.putString("OT_CMP_PC_GROUPS", groupsJsonArray.toString())

        // save leg int map
        editor?.putString("OT_CMP_LI_STATUS_MAP", legIntMap.toString())

        // save vendors count map
        editor?.putString("OT_VENDOR_COUNT_FOR_CATEGORIES", vendorsCountMap.toString())

        // save sdk map
        editor?.putString("OT_CMP_SDKS_ID_NAME_MAP", sdkIdsMap.toString())

        // save sdk map with groups
        editor?.putString("OT_CMP_INTERNAL_SDK_GROUP_MAP", sdkGroupMap.toString())

        // map parent id to child ids
        editor?.putString("OT_CMP_PARENT_SUBGROUP_MAP_WITH_TOGGLES", toggleParentAllGroupsMap.toString())

        // The logs are written before apply, so they show the values being committed.
        OTLogger.d(
            "OTCMP",
            "save vendor count map: $vendorsCountMap"
        )
        OTLogger.d("OTCMP", "save leg int map with status: $legIntMap")
        OTLogger.d("OTCMP", "save sdks : $sdkIdsMap")
        OTLogger.d("OTCMP", "save sdk map with groups : $sdkGroupMap")
        OTLogger.d(
            "OTCMP",
            "save parent - child map with toggles : $toggleParentAllGroupsMap"
        )
        // apply writes to disk in the background; readers in the same process see the new values
        // at once.
        editor?.apply()
    }

    /**
     * Passes the country and region to the location helper with mode 2 and only logs the result;
     * any exception is caught and logged, so callers never see a failure.
     */
    fun saveGeolocation(countryCode: String?, regionCode: String?) {
        try {
            // An empty country returns inside the try, so a region code given alone is never
            // saved.
            if (countryCode.isNullOrEmpty()) return

            val locationHelper = com.lansano.otpublishers.headless.Internal.Helper.a_2(context!!)
            val responseGeoData =
                locationHelper.c(
                    countryCode,
                    2,
                    regionCode
                )
            if (responseGeoData != null) {
                OTLogger.i(
                    "OneTrust",
                    "Geolocation - country: ${responseGeoData.country} , region: ${responseGeoData.state}"
                )
            }
        } catch (e: Exception) {
            OTLogger.h("NetworkRequestHandler", "Error while saving geolocation " + e.message)
        }
    }

    /**
     * Removes the active Google vendor list from the field store, then removes
     * OT_GOOGLE_VENDORS_ENABLED_STATE from a store picked again here from the profile flag.
     */
    fun clearGoogleVendorsEnabledState() {
        preferences!!.edit().remove("OT_CMP_ACTIVE_GOOGLE_VL").apply()
        val defaultPreferences =
            context!!.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )

        val preferenceStore = if (h_2.a) e_2(
            context,
            ".OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        ) else e_2(context, "OTT_DEFAULT_USER", Context.MODE_PRIVATE)

        // Get the preferences to be updated for multi-profile functionality
        val preferences =
            if (a0_2.a(false, preferenceStore.b(), "OT_ENABLE_MULTI_PROFILE")) {
                val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                if (h_2.a) {
                    OTLogger.a("OTCMP", android.util.Log.DEBUG, "activeprofileId = $activeProfileId")
                }
                if (h_2.a) {
                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultPreferences, activeProfileId)
                } else {
                    com.lansano.otpublishers.headless.Internal.Preferences.h_2(
                        context, defaultPreferences, activeProfileId
                    )
                }
            } else {
                defaultPreferences
            }

        // Remove google vendors enabled state only for that profile in case of multi profile
        preferences.edit().run {
            // This goes to the local store, which shadows the field, so with multi-profile on only
            // the active profile's state is removed.
            remove("OT_GOOGLE_VENDORS_ENABLED_STATE")
            apply()
        }
    }

    /**
     * Saves the OT_DATA json of banner to preferences.
     **/
    fun saveBannerData(otDataValue: String) {
        // The raw banner JSON and the sync time use two separate editors, and each is applied on
        // its own.
        preferences?.let {
            it.edit().putString("OT_CMP_BANNER_DATA", otDataValue).apply()
            it.edit().putLong("OT_CMP_SDK_LAST_SYNCED_TIME", System.currentTimeMillis()).apply()
        }
        // Each of these four calls parses otDataValue again, so a malformed string throws at the
        // first parse, after the raw value above is already saved.
        saveOtData(otDataValue)
        saveConsentStorageKeys(otDataValue, false)
        savePrompts(otDataValue)
        initBannerResponseData(otDataValue)
        if (d_2.a(context) < 1) {
            d_2.e(0, context)
        }

        OTLogger.a(
            "otSDKCMPFlowLog",
            android.util.Log.DEBUG,
            "OT_CMP_PC_DATA_FETCH_REQUIRED set to true."
        )
        // Marks that preference-center data must be fetched again, because the cached PC and
        // vendor lists are removed just below on every banner save.
        preferences!!.edit().putBoolean(
            "OT_CMP_PC_DATA_FETCH_REQUIRED",
            true
        ).apply()

        // Clear cached PC and vendor list data
        preferences!!.edit().remove("OT_CMP_PC_DATA").apply()
        // Each removal gets its own editor and apply; together they leave the vendor getters
        // returning empty objects until saveVendorData runs.
        preferences!!.edit().remove("OT_CMP_ACTIVE_VL").apply()
        preferences!!.edit().remove("OT_CMP_ACTIVE_GOOGLE_VL").apply()
        preferences!!.edit().remove("OT_CMP_ACTIVE_GENERAL_VL").apply()
        context?.let {
            // h_2.h is called with 7 only when h_2.p returns 5, 6 or 7 and h_2.u is false; e.g. 6
            // triggers the call, while 4 or 8 do not.
            val currentVersion = h_2.p(it)
            if (currentVersion in 5..7 && !h_2.u(it)) {
                h_2.h(7, it)
            }
        }
    }

    /**
     * Saves the OT_DATA json of Preference center to preferences.
     **/
    fun savePcData(pcDataValue: String, sdk: OTPublishersHeadlessSDK?) {
        // The raw value is stored even when it is empty; the later parsing steps are what fail on
        // bad input.
        preferences?.let {
            it.edit().putString("OT_CMP_PC_DATA", pcDataValue).apply()
            it.edit().putLong("OT_CMP_SDK_LAST_SYNCED_TIME", System.currentTimeMillis()).apply()
        }
        savePrompts(pcDataValue)

        if (pcDataValue.isNotEmpty()) {
            // A non-empty malformed string throws here; by then the raw value and the prompts step
            // are already done, because savePrompts catches its own JSONException.
            val appConfig = JSONObject(pcDataValue).optJSONObject("appConfig")
            appConfig?.let {
                val templateType = it.optString("templateType")
                val defaultPreferences =
                    context!!.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    )

                val preferenceStore = if (h_2.a) e_2(
                    context,
                    ".OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ) else e_2(context, "OTT_DEFAULT_USER", Context.MODE_PRIVATE)

                // Get the preferences to be updated for multi-profile functionality
                val preferences =
                    if (a0_2.a(false, preferenceStore.b(), "OT_ENABLE_MULTI_PROFILE")) {
                        val activeProfileId =
                            defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        if (h_2.a) {
                            OTLogger.a("OTCMP", android.util.Log.DEBUG, "activeprofileId = $activeProfileId")
                        }
                        if (h_2.a) {
                            com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultPreferences, activeProfileId)
                        } else {
                            com.lansano.otpublishers.headless.Internal.Preferences.h_2(
                                context, defaultPreferences, activeProfileId
                            )
                        }
                    } else {
                        defaultPreferences
                    }
                // The template type goes under OT_TEMPLATE_TYPE in the store picked locally, which
                // shadows the field; saveOtData separately writes OT_CMP_TEMPLATE_TYPE to the
                // field store.
                h0_2.a(preferences, "OT_TEMPLATE_TYPE", templateType)
            }
        }
        // savePurposeTree throws when pcUIData.purposeTree.purposes is missing, so saveOtData and
        // the sdk call below run only for PC responses that contain it.
        savePurposeTree(pcDataValue)
        saveOtData(pcDataValue)
        // Called last, after every write above has been put into the stores.
        sdk?.reInitiateLocalVariable()
    }

    /**
     * Saves the default values of consent and LI status in the respective preferences map
     **/
    private fun saveConsentStorageKeys(otDataValue: String?, updateGeolocation: Boolean) {
        // Empty input, or a storageKeys object for which a_2.d returns true, returns before
        // anything is written.
        if (otDataValue.isNullOrEmpty()) return
        val dataJSON = JSONObject(otDataValue)
        val storageKeys = dataJSON.optJSONObject("storageKeys")
        if (a_2.d(storageKeys)) return

        // updateGeolocation also serves as the flag that makes saveConsentGroups pass on only the
        // groups whose status changed.
        saveConsentGroups(
            storageKeys?.optJSONObject("OT_GroupConsents"),
            storageKeys,
            updateGeolocation
        )
        saveSdkIds(storageKeys?.optJSONObject("OT_SdkConsents"))
        // The UC hierarchy comes from the top-level ucPurposesData, not from storageKeys, while
        // the UC consents do come from storageKeys.
        saveUcPurposeHierarchy(dataJSON.optJSONObject("ucPurposesData"))
        saveUcConsentStatus(storageKeys?.optJSONObject("OT_UCPConsents"))

        // Only saveConsentApiResponse passes true, so l0_2.b runs only on the consent-response
        // path.
        if (updateGeolocation)
            l0_2(context)
                .b(h_2.a_2.c())
    }

    /**
     * Saves the group consent status map and passes the group consents on.
     **/
    private fun saveConsentGroups(
        groupConsents: JSONObject?,
        storageKeys: JSONObject?,
        updateFirstPartyCookies: Boolean,
    ) {
        // One editor collects everything and is applied at the end; when a_2.d rejects
        // groupConsents, nothing is put and nothing goes to l0_2.
        val editor = preferences!!.edit()

        if (!a_2.d(groupConsents)) {
            // Filtering needs both a stored status map and a stored consent date; if only the date
            // exists, groupConsentMap stays empty and l0_2.f is not called.
            if (updateFirstPartyCookies) {
                var groupConsentMap = JSONObject()
                val consentStatusStr =
                    preferences!!.getString("OT_CMP_CONSENT_STATUS_MAP", "")
                val lastConsentedDate =
                    preferences!!.getString("OT_CMP_LAST_CONSENTED_DATE", "")

                // Only pass on groups whose status has changed.
                if (!consentStatusStr.isNullOrEmpty() && lastConsentedDate!!.isNotEmpty()) {
                    val consentStatusMap = JSONObject(consentStatusStr)
                    groupConsents?.keys()?.let { keys ->
                        for (key in keys) {
                            val newGroupConsentStatus = groupConsents.getInt(key)
                            val oldGroupConsentStatus =
                                consentStatusMap.optInt(key, -1)
                            if (oldGroupConsentStatus != newGroupConsentStatus) {
                                groupConsentMap.put(key, newGroupConsentStatus)
                            }
                        }
                    }
                }

                // When no consent date was saved before, pass on every group.
                if (lastConsentedDate!!.isEmpty() && groupConsents != null) {
                    groupConsentMap = groupConsents
                }

                // When no group changed, l0_2.f is not called at all.
                if (groupConsentMap.length() > 0){
                    groupConsentMap.let { l0_2(context).f(it) }
                }
            } else {
                groupConsents?.let { l0_2(context).f(it) }
            }
            // The stored date is taken from storageKeys, or an empty string if missing; on the
            // next call that value decides whether filtering applies.
            storageKeys?.let {
                editor.putString(
                    "OT_CMP_LAST_CONSENTED_DATE",
                    it.optString("OT_LastConsentedDate")
                )
            }
            // The full new map replaces the old one, not only the changed groups, so the next
            // comparison runs against the complete state.
            editor.putString("OT_CMP_CONSENT_STATUS_MAP", groupConsents.toString())
            OTLogger.d("OTCMP", "saved consent map with status: $groupConsents")
        }

        editor.apply()
    }

    /**
     * Turns the group and SDK id arrays into maps that give each id the value 2 and stores both in
     * one edit; e.g. groups ["C1","C4"] give {"C1":2,"C4":2}.
     */
    private fun saveAlwaysActiveIds(alwaysActiveIds: JSONObject) {
        try {
            val groupsArray = alwaysActiveIds.optJSONArray("groups")
            val sdkIdsArray = alwaysActiveIds.optJSONArray("sdks")

            // Create JSONObjects for active groups and SDKs
            val alwaysActiveGroups = JSONObject()
            val alwaysActiveSdks = JSONObject()

            // A missing array leaves its map empty, and the empty map is still written, replacing
            // any earlier value.
            groupsArray?.let { groups ->
                for (i in 0 until groups.length()) {
                    alwaysActiveGroups.put(groups[i].toString(), 2)
                }
            }

            sdkIdsArray?.let { sdks ->
                for (i in 0 until sdks.length()) {
                    alwaysActiveSdks.put(sdks[i].toString(), 2)
                }
            }

            preferences?.let { pref ->
                pref.edit {
                    putString("OT_CMP_ALWAYS_ACTIVE_GROUPS", alwaysActiveGroups.toString())
                    putString("OT_CMP_ALWAYS_ACTIVE_SDKS", alwaysActiveSdks.toString())
                }
            }

            OTLogger.d("OTCMP", "save always active groups : $alwaysActiveGroups")
            OTLogger.d("OTCMP", "save always active SDKs : $alwaysActiveSdks")

        } catch (e: JSONException) {
            // Errors are logged and not rethrown, so saveOtData continues with the remaining
            // storage keys.
            OTLogger.h("OTCMP", "JSON parsing error in always active IDs: ${e.message}")
        } catch (e: Exception) {
            OTLogger.h("OTCMP", "Unexpected error in always active IDs: ${e.message}")
        }
    }

    /**
     * Null input writes nothing; otherwise the map is stored, handed to l0_2.d, and only then
     * applied.
     */
    private fun saveSdkIds(sdkIds: JSONObject?) {
        sdkIds?.let {
            val editor = preferences!!.edit()
            editor.putString("OT_CMP_SDK_IDS", sdkIds.toString())
            OTLogger.d("OTCMP", "save sdk id with status: $sdkIds")
            l0_2(context)
                .d(it)
            editor.apply()
        }
    }

    /**
     * Stores the prompts object, or removes the key when it is missing; on a parse failure apply
     * is skipped, so the stored value stays as it was.
     */
    fun savePrompts(otDataValue: String) {
        preferences?.let { pref ->
            val editor = pref.edit()
            try {
                val dataJSON = JSONObject(otDataValue)
                val promptsData = dataJSON.optJSONObject("prompts")
                if (promptsData != null) {
                    OTLogger.d("OTCMP", "Storing prompts data in savePrompts")
                    editor.putString("OT_CMP_PROMPTS_DATA", promptsData.toString())
                    // This runs before apply; AdvertisingIdClient.getAdvertisingIdInfo blocks and
                    // must not run on the main thread, and only JSONException is caught around it.
                    promptsData.optJSONObject("googleAd")?.let { handleGoogleAdConsent(it) }
                } else {
                    OTLogger.d("OTCMP", "No 'prompts' object found in data, removing stored prompts data.")
                    editor.remove("OT_CMP_PROMPTS_DATA")
                }
                editor.apply()
            } catch (e: JSONException) {
                OTLogger.h(
                    "OTCMP",
                    "Error parsing otDataValue in savePrompts: ${e.message}. Stored prompts data will not be changed."
                )
            }
        }
    }


    /**
     * Returns null when the store is null, the key is missing or empty, or the stored text does
     * not parse.
     */
    fun getPromptsData(): JSONObject? {
        preferences?.let { pref ->
            val promptsStr = pref.getString("OT_CMP_PROMPTS_DATA", null)
            if (!promptsStr.isNullOrEmpty()) {
                try {
                    return JSONObject(promptsStr)
                } catch (e: JSONException) {
                    OTLogger.h("OTCMP", "Error parsing prompts data: ${e.message}")
                    return null
                }
            }

        }
        return null
    }

    /**
     * Reports a Google Ads consent interaction only when general.enableConsent is true, d_2.A
     * passes, and g_2.o returns true for the current limit-ad-tracking value.
     */
    private fun handleGoogleAdConsent(googleAdData: JSONObject) {
        val generalData = googleAdData.optJSONObject("general")
        val isEnabled = generalData != null && generalData.optBoolean("enableConsent", false)
        if (!isEnabled) return
        if (context == null || !d_2.A(context)) return
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        // A limited ad-tracking setting maps to Confirm and Confirmed; an unlimited one maps to
        // OptOut and Opted Out.
        val isAdTrackingLimited = adInfo.isLimitAdTrackingEnabled
        // Only report when the stored Google Ad consent state was updated
        if (!g_2(context).o(isAdTrackingLimited)) return
        val interactionType = when (isAdTrackingLimited) {
            true -> "Google Ads - Confirm"
            false -> "Google Ads - OptOut"
        }
        val statusString = if (isAdTrackingLimited) {
            "Confirmed"
        } else {
            "Opted Out"
        }
        OTLogger.d("OTCMP", "Google Ad consent status updated: $statusString, Interaction Type: $interactionType, Environment: ${h_2.a_2.a()}")
        v_2(context)
            .m(
                interactionType,
                h_2.a_2.a(),
                false,
                false,
            )
    }


    /**
     * Saves the consent in consent preferences for UC in API response.
     **/
    private fun saveUcConsentStatus(ucConsents: JSONObject?) {
        // Fills in userConsentStatus and userConsentOptions for each UC group, changing ucConsents
        // in place, then stores the whole object.
        if (a_2.d(ucConsents)) return

        val names: JSONArray = ucConsents!!.names()!!

        for (i in 0 until names.length()) {
            val groupId: String = names.get(i).toString()
            val ucConsentObj = ucConsents.getJSONObject(groupId)
            // An existing userConsentStatus is kept; only a missing one takes consentStatus, which
            // is 0 if that key is missing too.
            if (!ucConsentObj.has("userConsentStatus")) {
                ucConsentObj.put(
                    "userConsentStatus",
                    ucConsentObj.optInt("consentStatus")
                )
            }
            val ucPrefOptions = ucConsentObj.optJSONObject("options")
            if (!ucConsentObj.has("userConsentOptions")) {
                ucConsentObj.put("userConsentOptions", ucPrefOptions)
            } else if (!a_2.d(ucPrefOptions)) {
                val userConsentOptions =
                    ucConsentObj.optJSONObject("userConsentOptions")
                val mergedConsentOptions = JSONObject()
                ucPrefOptions!!.let { uc ->
                    uc.keys().forEach {
                        if (!a_2.d(userConsentOptions) && userConsentOptions!!.has(it)) {
                            mergedConsentOptions.put(it, userConsentOptions.get(it))
                        } else {
                            mergedConsentOptions.put(it, uc.get(it))
                        }
                        ucConsentObj.put(
                            "userConsentOptions",
                            mergedConsentOptions
                        )
                    }
                }
            }
        }
        OTLogger.d("OTCMP", "UCP consent saved as $ucConsents")
        preferences!!.edit().putString("OT_CMP_UCP_CONSENT_STATUS", ucConsents.toString()).apply()
    }

    /**
     * Saves the OT_DATA from all json responses.
     **/
    private fun saveOtData(otDataValue: String) {
        // Does nothing when context is null; otherwise it writes the consent string, receipt,
        // appConfig settings and IAB storage keys.
        context?.let { ctx ->
            val iabPreferences = com.lansano.otpublishers.headless.Internal.Preferences.b_2(ctx)
            com.lansano.otpublishers.headless.Internal.Preferences.b_2.b(ctx)
            val dataJSON = JSONObject(otDataValue)

            val editor = preferences!!.edit()

            // Save consent string
            val consentStr = dataJSON.optString("otConsentString")
            // optString gives an empty string when the key is missing, so an older consent string
            // is overwritten with an empty one.
            editor.putString("OT_CMP_OT_CONSENT_STR", consentStr)
            OTLogger.d("OTCMP", "consent string from response - $consentStr")
            editor.putString("OT_CMP_CONSENT_RECEIPT", dataJSON.optString("receipt"))

            val appConfig = dataJSON.optJSONObject("appConfig")
            appConfig?.let {
                // Save banner flag in preferences
                val showBannerFlag = it.optBoolean("showBanner")
                // appConfig values use their own editors and apply at once, while the consent
                // string, receipt and IAB strings wait for the shared editor's apply at the end.
                preferences?.edit()?.putBoolean("OT_CMP_SHOW_BANNER", showBannerFlag)?.apply()

                // geolocation data
                saveGeolocation(it.optString("countryCode"), it.optString("regionCode"))

                // GCM data
                if (it.has("gcmInfo")){
                    // Without gcmInfo an empty string is stored; saveConsentApiResponse relies on
                    // that empty value to skip the GCM hand-off.
                    val gcmData = it.getJSONObject("gcmInfo")
                    preferences?.edit()?.putString("OT_CMP_GCM_DATA", gcmData.toString())?.apply()
                } else {
                    preferences?.edit()?.putString("OT_CMP_GCM_DATA", "")?.apply()
                }
                // The multi-profile settings go to this store, not to the profile-chosen field, so
                // every profile reads the same limits.
                val defaultPreferenceStore = if (h_2.a) e_2(
                    context,
                    ".OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ) else e_2(context, "OTT_DEFAULT_USER", Context.MODE_PRIVATE)

                if (it.has("multiProfileConsent")) {
                    val profileConsentJson = it.getJSONObject("multiProfileConsent")
                    val isDownloadDataAfterSwitch = profileConsentJson.optBoolean("downloadDataAfterSwitch", false)
                    // maxProfilesLimit is 6 when the key is missing.
                    val maximumNumberOfProfiles = profileConsentJson.optInt("maxProfilesLimit", 6)
                    OTLogger.a("MultiprofileConsent", android.util.Log.DEBUG, "Multiprofile consent isEnabled = true, downloadAfterSwitch = $isDownloadDataAfterSwitch , maximumProfileLimit = $maximumNumberOfProfiles")
                    defaultPreferenceStore.b().edit {
                        putBoolean("OT_MULTI_PROFILE_CONSENT_ENABLED", true)
                        putBoolean("OT_MULTI_PROFILE_DOWNLOAD_DATA_AFTER_SWITCH", isDownloadDataAfterSwitch)
                        putInt("OT_MULTI_PROFILE_MAXIMUM_PROFILES_LIMIT", maximumNumberOfProfiles)

                    }
                } else {
                    // When multiProfileConsent is missing, the feature is turned off and both of
                    // its settings are removed.
                    defaultPreferenceStore.b().edit {
                        putBoolean("OT_MULTI_PROFILE_CONSENT_ENABLED", false)
                        remove("OT_MULTI_PROFILE_DOWNLOAD_DATA_AFTER_SWITCH")
                        remove("OT_MULTI_PROFILE_MAXIMUM_PROFILES_LIMIT")
                    }
                }

                val templateType = it.optString("templateType", "")
                // The flag is only set to true here; other template types leave whatever value was
                // stored before.
                if (templateType == "IAB2V2") {
                    preferences?.edit()?.putBoolean("IS_IAB2_V2_TEMPLATE_FLAG", true)?.apply()
                }
                // Save the template type to preferences
                preferences?.edit()?.putString("OT_CMP_TEMPLATE_TYPE", templateType)?.apply()
            }

            // Save iab keys from storage keys
            val storageKeys = dataJSON.optJSONObject("storageKeys")
            storageKeys?.let {
                val allKeys = storageKeys.keys()
                while (allKeys.hasNext()) {
                    val key = allKeys.next()
                    // Any key containing IAB is stored by its JSON type; values of other types,
                    // such as Long, Double or nested objects, match no branch and are skipped.
                    if (key.contains("IAB")) {
                        when (val value = storageKeys.get(key)) {
                            is Int -> {
                                iabPreferences.a(value, key)
                                OTLogger.d("OTCMP", "$key : $value")
                            }

                            is String -> {
                                iabPreferences.d(key, value)
                                // String values also go into this class's own store through
                                // storeIabString, using the shared editor.
                                storeIabString(key, editor, value)
                                OTLogger.d("OTCMP", "$key : $value")
                            }

                            is Boolean -> {
                                val booleanValue = com.lansano.otpublishers.headless.cmp.consent.b_2.b(value)
                                iabPreferences.a(booleanValue, key)
                                OTLogger.d("OTCMP", "$key : $value")
                            }
                        }
                    }
                    // getJSONObject throws if this value is not an object, and that exception
                    // leaves saveOtData, because the try in saveAlwaysActiveIds only starts inside
                    // it.
                    if (key.equals("OT_AlwaysActiveIds")) {
                        val alwaysActiveIds = storageKeys.getJSONObject(key)
                        saveAlwaysActiveIds(alwaysActiveIds)
                    }
                }
            }

            // Commits the consent string, receipt and IAB strings put on this editor.
            editor.apply()
        }
    }

    /**
     * Saves the IAB format consent save API response to preferences.
     **/
    fun saveConsentApiResponse(consentApiResponse: String) {
        // Stores the raw response first, then runs saveOtData and saveConsentStorageKeys with
        // true, so only changed group consents are passed on and l0_2.b runs.
        preferences
            ?.edit()
            ?.putString("OT_CMP_CONSENT_API_RESPONSE_DATA", consentApiResponse)
            ?.apply()
        saveOtData(consentApiResponse)
        saveConsentStorageKeys(consentApiResponse, true)
        context?.let {
            val locationHelper = com.lansano.otpublishers.headless.Internal.Helper.a_2(it)
            // When the helper returns a location for 2, the same country and state are written
            // again through c with 3.
            val geoData = locationHelper.a(2)
            if (geoData != null) {
                locationHelper.c(
                    geoData.country,
                    3,
                    geoData.state
                )
                OTLogger.a(
                    "GLDataHandler",
                    android.util.Log.INFO,
                    "Consent given location saved as country:${geoData.country} state:${geoData.state}"
                )
            }
        }

        // Read after saveOtData, so it reflects this response's gcmInfo whenever the response has
        // an appConfig.
        val gcmData = preferences?.getString("OT_CMP_GCM_DATA", "")
        if (!gcmData.isNullOrEmpty()) {
            // Pass the consent on to Firebase
            com.lansano.otpublishers.headless.gcm.b_2().a(context)
        } else {
            OTLogger.a("OTCMP", android.util.Log.INFO, "GCM disabled in admin settings, not setting consent to Firebase.")
        }


    }

    /**
     * Saves the consent string, receipt and UCP consent of the consent API response to preferences.
     **/
    fun saveConsentReceipt(consentApiResponse: String) {
        // Writes only the consent string, receipt and raw OT_UCPConsents, without the defaults
        // that saveUcConsentStatus fills in and without calling l0_2.
        val dataJSON = JSONObject(consentApiResponse)
        val editor = preferences!!.edit()

        val consentStr = dataJSON.optString("otConsentString")
        editor.putString("OT_CMP_OT_CONSENT_STR", consentStr)
        OTLogger.d("OTCMP", "consent string from response - $consentStr")

        editor.putString("OT_CMP_CONSENT_RECEIPT", dataJSON.optString("receipt"))

        val storageKeys = dataJSON.optJSONObject("storageKeys")
        storageKeys?.let {
            val ucConsents = storageKeys.optJSONObject("OT_UCPConsents")
            ucConsents?.let{
                editor.putString("OT_CMP_UCP_CONSENT_STATUS", it.toString())
                OTLogger.d("OTCMP", "UCP: consent saved from API response as $it")
            }

        }
        editor.apply()
    }

    /**
     * Saves the all vendors data (general, google, iab) to  preferences.
     **/
    fun saveVendorData(vendorData: String?, sdk: OTPublishersHeadlessSDK?) {
        // A null vendorData is passed to putString as null, which removes the key from
        // SharedPreferences.
        preferences?.let {
            it.edit().putString("OT_CMP_VENDOR_DATA", vendorData).apply()
            it.edit().putLong("OT_CMP_SDK_LAST_SYNCED_TIME", System.currentTimeMillis()).apply()
        }
        // Empty input still runs the three vendor parsers on an empty object, which clears the
        // Google vendor state and calls g_2 c.f with false.
        val dataJSON = if (vendorData.isNullOrEmpty()){
            JSONObject()
        } else {
            saveOtData(vendorData)
            JSONObject(vendorData)
        }
        saveIabVendors(dataJSON)
        saveGoogleVendors(dataJSON)
        saveGeneralVendors(dataJSON)

        // Called after all three vendor lists are written.
        sdk?.reInitVendorArray()
    }

    /**
     * Saves the general vendor data onto  preferences.
     **/
    fun saveGeneralVendors(dataJSON: JSONObject) {

        // g_2 c.f gets true only when generalVendors exists and a_2.d returns false for it; every
        // other path passes false.
        if (dataJSON.has("generalVendors")) {
            val generalVendors = dataJSON.getJSONObject("generalVendors")
            if (!a_2.d(generalVendors)) {
                OTLogger.d("OTCMP", "parse general VendorData: $generalVendors")
                preferences!!.edit().putString("OT_CMP_ACTIVE_GENERAL_VL", generalVendors.toString()).apply()
                g_2(context!!)
                    .c
                    .f(true)

                // Check for the presence of the vendorListUIData object
                // and retrieve the showTogglesForGeneralVendors flag
                if (dataJSON.has("vendorListUIData")) {
                    val vendorListUiData = dataJSON.getJSONObject("vendorListUIData")
                    // Check for the presence of the general object
                    // and retrieve the showTogglesForGeneralVendors flag
                    if (vendorListUiData.has("general")) {
                        val generalObject = vendorListUiData.getJSONObject("general")
                        // g is called only when the flag key exists; a missing key leaves the
                        // earlier value in place.
                        if (generalObject.has("showTogglesForGeneralVendors")) {
                            val showTogglesForGeneralVendors =
                                generalObject.optBoolean("showTogglesForGeneralVendors", false)
                            g_2(context!!)
                                .c
                                .g(showTogglesForGeneralVendors)
                        }
                    }
                }
            } else {
                g_2(context!!)
                    .c
                    .f(false)
            }
        } else {
            g_2(context!!)
                .c
                .f(false)
        }
    }

    /**
     * Saves the IAB vendor data onto  preferences.
     **/
    fun saveIabVendors(dataJSON: JSONObject) {
        // Without iab2V2Vendors nothing changes, so earlier IAB vendor and purpose data remain
        // stored.
        if (dataJSON.has("iab2V2Vendors")) {
            val iabData = dataJSON.getJSONObject("iab2V2Vendors")
            if (iabData.has("vendors")) {
                val vendorData = iabData.getJSONObject("vendors")
                OTLogger.d("OTCMP", "parse IAB VendorData: $vendorData")
                z_2.a(
                    vendorData,
                    preferences!!.edit(),
                    "OT_CMP_ACTIVE_VL"
                )
            }
            // The four purpose sections are copied into one object and missing ones are left out;
            // e.g. only purposes and features give {"purposes":…,"features":…}.
            val purposeObject = JSONObject()
            iabData.optJSONObject("purposes")?.let { purposesData ->
                purposeObject.put("purposes", purposesData)
            }
            iabData.optJSONObject("specialPurposes")?.let { specialPurposesData ->
                purposeObject.put("specialPurposes", specialPurposesData)
            }
            iabData.optJSONObject("specialFeatures")?.let { specialPurposesData ->
                purposeObject.put("specialFeatures", specialPurposesData)
            }
            iabData.optJSONObject("features")?.let { featureData ->
                purposeObject.put("features", featureData)
            }

            // Written even when the object is empty, replacing an earlier purpose list.
            preferences!!.edit()
                .putString(
                    "OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS",
                    purposeObject.toString()
                ).apply()

            // Without iabDataCategories the earlier categories value is kept.
            if (iabData.has("iabDataCategories")) {
                preferences!!.edit().putString(
                    "OT_CMP_DATA_DECLARATION_CATEGORIES",
                    iabData.getJSONObject("iabDataCategories").toString()
                ).apply()
            }
        }
    }

    /**
     * Saves the Google vendor data onto  preferences.
     **/
    fun saveGoogleVendors(dataJSON: JSONObject) {

        // A missing googleVendors key, or vendors for which a_2.d returns true, leads to
        // clearGoogleVendorsEnabledState.
        if (dataJSON.has("googleVendors")) {
            val googleVendorsData = dataJSON.getJSONObject("googleVendors")
            val vendors = googleVendorsData.optJSONObject("vendors")
            if (!a_2.d(vendors)) {
                OTLogger.d("OTCMP", "parse google VendorData: $vendors")
                preferences!!.edit().putString("OT_CMP_ACTIVE_GOOGLE_VL", vendors.toString()).apply()
                k0_2.d(e_2(context!!, "OTT_DEFAULT_USER"))
            } else {
                clearGoogleVendorsEnabledState()
            }
        } else {
            clearGoogleVendorsEnabledState()
        }
    }

    /**
     * Returns null when the store is null, the raw UCP string is missing or empty, or it does not
     * parse.
     */
    fun getUcpData(): JSONObject? {
        preferences?.let { pref ->
            val ucpStr = pref.getString("OT_CMP_UCP_DATA", null)
            if (!ucpStr.isNullOrEmpty()) {
                try {
                    return JSONObject(ucpStr)
                } catch (e: JSONException) {
                    OTLogger.h("OTCMP", "Error parsing ucp data: ${e.message}")
                    return null
                }
            }

        }
        return null
    }

    /**
     * Passes the banner UI data of the banner response on.
     **/
    private fun initBannerResponseData(otDataValue: String){
        // Empty input is skipped; bannerUIData goes to j_2.b only when it is an object.
        if (otDataValue.isEmpty()) return
        val dataJSON = JSONObject(otDataValue)
        if (dataJSON.has("bannerUIData")) {
            dataJSON.optJSONObject("bannerUIData")?.let {
                j_2.b(context, it)
            }
        }
    }

    /**
     * Safely retrieves the general vendors data from  preferences.
     *
     * @return A JSONObject containing the general vendors data or an empty JSONObject if not found.
     */
    fun getGeneralVendorsData(): JSONObject {
        // d_2.v decides whether the stored string counts as empty; a parse error returns an empty
        // object instead of throwing.
        return try {
            // Only JSONException is caught; if the store is null, !! throws NullPointerException
            // to the caller.
            val vendorDataStr = preferences!!.getString("OT_CMP_ACTIVE_GENERAL_VL", "")
            if (d_2.v(vendorDataStr)) JSONObject() else JSONObject(vendorDataStr)
        } catch (e: JSONException) {
            OTLogger.h(
                "OneTrust",
                "error while getting culture data json on getGeneralVendorsData, err: ${e.message}"
            )
            JSONObject()
        }
    }

    /**
     * Safely retrieves the Google vendors data from  preferences.
     *
     * @return A JSONObject containing the Google vendors data or an empty JSONObject if not found.
     */
    fun getGoogleVendorsData(): JSONObject {
        return try {
            // Same pattern as the general vendors getter, reading the list that saveGoogleVendors
            // stores.
            val googleVendorsStr = preferences!!.getString("OT_CMP_ACTIVE_GOOGLE_VL", "")
            if (d_2.v(googleVendorsStr)) JSONObject() else JSONObject(googleVendorsStr)
        } catch (e: JSONException) {
            OTLogger.h(
                "OneTrust",
                "error while getting culture data json on getGoogleVendorsData, err: ${e.message}"
            )
            JSONObject()
        }
    }

    /**
     * Safely retrieves the pc_groups array from  preferences.
     *
     * @return A JSONArray containing the pc_groups data or an empty JSONArray if not found.
     */
    fun getPcGroups(): JSONArray {
        // Returns an empty array when the store is null or no groups are stored; malformed stored
        // text throws JSONException, since nothing catches it here.
        return preferences?.let {
            val groupsStr = it.getString("OT_CMP_PC_GROUPS", "")
            if (!groupsStr.isNullOrEmpty()) {
                JSONArray(groupsStr)
            } else {
                JSONArray()
            }
        } ?: JSONArray()
    }

    /**
     * Stateless helpers that fill the maps or editor the caller passes in; savePurposeTree and
     * saveOtData use them.
     */
    companion object {
        /**
         * Maps a groupId to the sdkId of each firstPartyCookies entry; e.g. "C2" with entries
         * {"sdkId":"s1"} and {"sdkId":"s2"} gives "C2":["s1","s2"], and an entry without sdkId
         * adds an empty string.
         */
        fun mapGroupSdkIds(
            groupJsonObject: JSONObject,
            sdkGroupMap: JSONObject,
        ) {
            val sdkIdList: ArrayList<String> = arrayListOf()
            // getJSONArray throws if firstPartyCookies exists but is not an array; a group with an
            // empty array gets no key.
            if (groupJsonObject.has("firstPartyCookies") && groupJsonObject.getJSONArray(
                    "firstPartyCookies"
                ).length() > 0
            ) {
                val groupId = groupJsonObject.optString("groupId")
                val sdkIds =
                    groupJsonObject.getJSONArray("firstPartyCookies").length()
                for (index in 0 until sdkIds) {
                    sdkIdList.add(
                        groupJsonObject.getJSONArray("firstPartyCookies").getJSONObject(index)
                            .optString("sdkId")
                    )
                }
                // A later group with the same groupId overwrites the earlier list.
                sdkGroupMap.put(groupId, JSONArray(sdkIdList))
            }
        }

        fun mapSdkIdToName(groupJsonObject: JSONObject, sdkIdsMap: JSONObject) {
            groupJsonObject.optJSONArray("firstPartyCookies")
                ?.takeUnless { a_2.c(it) }?.let {
                    for (i in 0 until it.length()) {
                        val sdkObj = it.optJSONObject(i)
                        if (sdkObj != null && sdkObj.has("name") && sdkObj.has("sdkId")) {
                            sdkIdsMap.put(sdkObj.optString("sdkId"), sdkObj.optString("name"))
                        }
                    }
            }
        }

        /**
         * Keeps only the digits of vendorsLinkedInfo, stored as a string; e.g. "12 vendors" gives
         * "12", "1 of 20" gives "120", and text with no digits gives an empty string.
         */
        fun extractVendorCount(vendorsCountMap: JSONObject, groupJsonObject: JSONObject) {
            if (groupJsonObject.has("vendorsLinkedInfo")) {
                val vendorCountString = groupJsonObject.getString("vendorsLinkedInfo")
                val digitString = StringBuilder()
                for (char in vendorCountString) {
                    if (char.isDigit()) {
                        digitString.append(char)
                    }
                }
                val digitDataString = digitString.toString()
                vendorsCountMap.put(groupJsonObject.optString("groupId"), digitDataString)
            }
        }

        /**
         * Four keys, matched without regard to case, are copied under the key as received;
         * IABGPP_TCFEU2_AddtlConsent is stored under IABTCF_AddtlConsent instead, so whichever of
         * the two comes later in the key loop wins.
         */
        fun storeIabString(key: String, editor: SharedPreferences.Editor, dataValue: String) {
            if (key.equals("IABTCF_TCString",true) ||
                key.equals("IABGPP_2_String", true) ||
                key.equals("IABGPP_HDR_GppString", true) ||
                key.equals("IABTCF_AddtlConsent", true)
            ) {
                editor.putString(key, dataValue)

                if(key.equals("IABGPP_HDR_GppString", true)) {
                    OTLogger.d("OTCMP", "Gpp string: $dataValue ")
                }
            }
            if (key.equals("IABGPP_TCFEU2_AddtlConsent", true)) {
                editor.putString("IABTCF_AddtlConsent", dataValue)
            }
        }
    }
}
