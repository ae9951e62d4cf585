/*
 * Holds the inputs for a SAM request and produces two forms of them: a fixed query template with a
 * placeholder for every parameter key, and a map holding only the values that were actually
 * supplied. Six constructor values are non-nullable and the other thirty-two are nullable. toMap
 * fills one insertion-ordered map by calling the private put helpers in a fixed sequence. Each
 * helper writes its own group of keys, so the map's keys come out in the same order as
 * parameterKeys. equals, hashCode and toString each cover the same 38 fields, so a new field must
 * be added to all three, to parameterKeys and to a put helper.
 */
package sam

/**
 * Query parameters for SAM requests.
 *
 * [toMap] always contains the required values and adds each
 * optional value only when it is not null.
 */
class SamQueryParameters(
    private val platform: String,
    private val appName: String,
    private val appVersion: String,
    private val appBuild: String,
    private val adType: String,
    private val variantId: String,
    private val deviceAdvertisingId: String?,
    private val deviceAdvertisingTrackingConsent: Boolean?,
    private val obfuscatedFreewheelProfileId: String?,
    private val obfuscatedFreewheelPersonaId: String?,
    private val accountSegment: String?,
    private val contentSegment: String?,
    private val personaSegment: String?,
    private val bc: String?,
    private val usPrivacy: String?,
    private val gdprConsentString: String?,
    private val gdprConsent: String?,
    private val gpp: String?,
    private val gppSid: String?,
    private val coppaApplies: Boolean?,
    private val gdprApplies: Boolean?,
    private val adServerContentId: String?,
    private val playerWidthPixels: Int?,
    private val playerHeightPixels: Int?,
    private val locationLatitude: Double?,
    private val locationLongitude: Double?,
    private val streamType: String?,
    private val streamSubType: String?,
    private val channelName: String?,
    private val playlistName: String?,
    private val playlistClipPosition: String?,
    private val preferredSubtitleLanguages: String?,
    private val preferredAudioLanguages: String?,
    private val audioLanguage: String?,
    private val subtitleLanguage: String?,
    private val uiLanguage: String?,
    private val multiplayer: Boolean?,
    private val contentExperience: String?,
) {
    // Each key string here is identical to the key its put helper writes in toMap, and the list
    // runs in the same order as toMap's inserts. buildTemplate emits all 38 keys whether or not
    // their values are null. For an object with only the required values, the template still has
    // 38 placeholders while toMap returns 6 entries. The first two keys give
    // "platform={platform}&appName={appName}".
    companion object {
        /** Ordered query parameter keys used to build the template. */
        private val parameterKeys = listOf(
            "platform", "appName", "appVersion", "appBuild", "adType", "variantId",
            "deviceAdvertisingId", "deviceAdvertisingTrackingConsent",
            "obfuscatedFreewheelProfileId", "obfuscatedFreewheelPersonaId",
            "accountSegment", "contentSegment", "personaSegment", "bc",
            "usPrivacy", "gdprConsentString", "gdprConsent", "gpp", "gppSid",
            "coppaApplies", "gdprApplies", "adServerContentId",
            "playerWidthPixels", "playerHeightPixels", "locationLatitude",
            "locationLongitude", "streamType", "streamSubType", "channelName",
            "playlistName", "playlistClipPosition", "preferredSubtitleLanguages",
            "preferredAudioLanguages", "audioLanguage", "subtitleLanguage",
            "uiLanguage", "multiplayer", "contentExperience"
        )

        /**
         * Build a `&`-separated query string from the ordered parameter keys.
         * Each key appears as a `key={key}` placeholder.
         */
        fun buildTemplate(): String =
            parameterKeys.joinToString("&") { "$it={$it}" }
    }

    // The two player dimensions are stored as Int values, not strings, so a 1920 by 1080 player
    // yields Int entries 1920 and 1080. Each key is checked on its own, so a null width leaves
    // that key out while the height can still be present.
    private fun putAdServerFields(paramMap: MutableMap<String, Any>) {
        adServerContentId?.let { paramMap["adServerContentId"] = it }
        playerWidthPixels?.let { paramMap["playerWidthPixels"] = it }
        playerHeightPixels?.let { paramMap["playerHeightPixels"] = it }
    }

    // Its place in toMap's call sequence puts bc after the segment keys and before the privacy
    // keys, matching its position in parameterKeys.
    private fun putBidderConfigFields(paramMap: MutableMap<String, Any>) {
        bc?.let { paramMap["bc"] = it }
    }

    // multiplayer is a nullable Boolean, so false still produces an entry and only null leaves the
    // key out. This helper is called last in toMap, so these two keys always end the map when
    // present.
    private fun putMultiplayerFields(paramMap: MutableMap<String, Any>) {
        multiplayer?.let { paramMap["multiplayer"] = it }
        contentExperience?.let { paramMap["contentExperience"] = it }
    }

    // The consent flag is a nullable Boolean, so an explicit false appears in the map while an
    // unknown consent (null) leaves the key out. The ID and the consent are checked separately, so
    // either can appear without the other.
    private fun putDeviceAdvertisingFields(paramMap: MutableMap<String, Any>) {
        deviceAdvertisingId?.let { paramMap["deviceAdvertisingId"] = it }
        deviceAdvertisingTrackingConsent?.let { paramMap["deviceAdvertisingTrackingConsent"] = it }
    }

    // Both IDs are copied unchanged, and the null check is the only test applied. An empty string
    // is non-null and is kept.
    private fun putFreewheelFields(paramMap: MutableMap<String, Any>) {
        obfuscatedFreewheelProfileId?.let { paramMap["obfuscatedFreewheelProfileId"] = it }
        obfuscatedFreewheelPersonaId?.let { paramMap["obfuscatedFreewheelPersonaId"] = it }
    }

    // Writes up to five language keys, each copied as the given String. The two preferred-language
    // values are neither split nor validated here, so any list format inside them passes through
    // untouched.
    private fun putLanguageFields(paramMap: MutableMap<String, Any>) {
        preferredSubtitleLanguages?.let { paramMap["preferredSubtitleLanguages"] = it }
        preferredAudioLanguages?.let { paramMap["preferredAudioLanguages"] = it }
        audioLanguage?.let { paramMap["audioLanguage"] = it }
        subtitleLanguage?.let { paramMap["subtitleLanguage"] = it }
        uiLanguage?.let { paramMap["uiLanguage"] = it }
    }

    // Latitude and longitude are checked separately, so the map can hold one coordinate without
    // the other. No range check is made, so values outside -90..90 or -180..180 pass through as
    // supplied.
    private fun putLocationFields(paramMap: MutableMap<String, Any>) {
        locationLatitude?.let { paramMap["locationLatitude"] = it }
        locationLongitude?.let { paramMap["locationLongitude"] = it }
    }

    // playlistClipPosition is a String, not a number, so it is stored exactly as supplied with no
    // parsing.
    private fun putPlaylistFields(paramMap: MutableMap<String, Any>) {
        playlistName?.let { paramMap["playlistName"] = it }
        playlistClipPosition?.let { paramMap["playlistClipPosition"] = it }
    }

    // The largest optional group, with seven keys: five Strings copied as given, and two Booleans,
    // coppaApplies and gdprApplies, where false still yields an entry. Empty consent strings are
    // non-null and are kept.
    private fun putPrivacyFields(paramMap: MutableMap<String, Any>) {
        usPrivacy?.let { paramMap["usPrivacy"] = it }
        gdprConsentString?.let { paramMap["gdprConsentString"] = it }
        gdprConsent?.let { paramMap["gdprConsent"] = it }
        gpp?.let { paramMap["gpp"] = it }
        gppSid?.let { paramMap["gppSid"] = it }
        coppaApplies?.let { paramMap["coppaApplies"] = it }
        gdprApplies?.let { paramMap["gdprApplies"] = it }
    }

    // Writes the six non-nullable values with no check. toMap calls this first, so these keys lead
    // the map's iteration order. The constructor types rule out null here, but empty strings are
    // stored as they are.
    private fun putRequiredFields(paramMap: MutableMap<String, Any>) {
        paramMap["platform"] = platform
        paramMap["appName"] = appName
        paramMap["appVersion"] = appVersion
        paramMap["appBuild"] = appBuild
        paramMap["adType"] = adType
        paramMap["variantId"] = variantId
    }

    // Each of the three segment values is checked on its own. Any subset of them can appear, in
    // the fixed order account, content, persona.
    private fun putSegmentFields(paramMap: MutableMap<String, Any>) {
        accountSegment?.let { paramMap["accountSegment"] = it }
        contentSegment?.let { paramMap["contentSegment"] = it }
        personaSegment?.let { paramMap["personaSegment"] = it }
    }

    // channelName and streamSubType do not depend on streamType, so either can appear even when
    // streamType is null.
    private fun putStreamFields(paramMap: MutableMap<String, Any>) {
        streamType?.let { paramMap["streamType"] = it }
        streamSubType?.let { paramMap["streamSubType"] = it }
        channelName?.let { paramMap["channelName"] = it }
    }

    // A reference to the same object returns true at once, without any field comparison.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SamQueryParameters) return false
        // Equality requires all 38 fields to match. A field that is null on both sides counts as a
        // match, and a null on only one side does not. Strings are compared by content through ==.
        return platform == other.platform &&
                appName == other.appName &&
                appVersion == other.appVersion &&
                appBuild == other.appBuild &&
                adType == other.adType &&
                variantId == other.variantId &&
                deviceAdvertisingId == other.deviceAdvertisingId &&
                deviceAdvertisingTrackingConsent == other.deviceAdvertisingTrackingConsent &&
                obfuscatedFreewheelProfileId == other.obfuscatedFreewheelProfileId &&
                obfuscatedFreewheelPersonaId == other.obfuscatedFreewheelPersonaId &&
                accountSegment == other.accountSegment &&
                contentSegment == other.contentSegment &&
                personaSegment == other.personaSegment &&
                bc == other.bc &&
                usPrivacy == other.usPrivacy &&
                gdprConsentString == other.gdprConsentString &&
                gdprConsent == other.gdprConsent &&
                gpp == other.gpp &&
                gppSid == other.gppSid &&
                coppaApplies == other.coppaApplies &&
                gdprApplies == other.gdprApplies &&
                adServerContentId == other.adServerContentId &&
                playerWidthPixels == other.playerWidthPixels &&
                playerHeightPixels == other.playerHeightPixels &&
                locationLatitude == other.locationLatitude &&
                locationLongitude == other.locationLongitude &&
                streamType == other.streamType &&
                streamSubType == other.streamSubType &&
                channelName == other.channelName &&
                playlistName == other.playlistName &&
                playlistClipPosition == other.playlistClipPosition &&
                preferredSubtitleLanguages == other.preferredSubtitleLanguages &&
                preferredAudioLanguages == other.preferredAudioLanguages &&
                audioLanguage == other.audioLanguage &&
                subtitleLanguage == other.subtitleLanguage &&
                uiLanguage == other.uiLanguage &&
                multiplayer == other.multiplayer &&
                contentExperience == other.contentExperience
    }

    // Folds the fields in constructor order by multiplying the running value by 31 and adding the
    // next field's hash, with each null counting as 0. Int overflow wraps silently instead of
    // throwing. Reordering these lines changes the resulting numbers but not which objects are
    // equal.
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + appBuild.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + variantId.hashCode()
        result = 31 * result + (deviceAdvertisingId?.hashCode() ?: 0)
        result = 31 * result + (deviceAdvertisingTrackingConsent?.hashCode() ?: 0)
        result = 31 * result + (obfuscatedFreewheelProfileId?.hashCode() ?: 0)
        result = 31 * result + (obfuscatedFreewheelPersonaId?.hashCode() ?: 0)
        result = 31 * result + (accountSegment?.hashCode() ?: 0)
        result = 31 * result + (contentSegment?.hashCode() ?: 0)
        result = 31 * result + (personaSegment?.hashCode() ?: 0)
        result = 31 * result + (bc?.hashCode() ?: 0)
        result = 31 * result + (usPrivacy?.hashCode() ?: 0)
        result = 31 * result + (gdprConsentString?.hashCode() ?: 0)
        result = 31 * result + (gdprConsent?.hashCode() ?: 0)
        result = 31 * result + (gpp?.hashCode() ?: 0)
        result = 31 * result + (gppSid?.hashCode() ?: 0)
        result = 31 * result + (coppaApplies?.hashCode() ?: 0)
        result = 31 * result + (gdprApplies?.hashCode() ?: 0)
        result = 31 * result + (adServerContentId?.hashCode() ?: 0)
        result = 31 * result + (playerWidthPixels?.hashCode() ?: 0)
        result = 31 * result + (playerHeightPixels?.hashCode() ?: 0)
        result = 31 * result + (locationLatitude?.hashCode() ?: 0)
        result = 31 * result + (locationLongitude?.hashCode() ?: 0)
        result = 31 * result + (streamType?.hashCode() ?: 0)
        result = 31 * result + (streamSubType?.hashCode() ?: 0)
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + (playlistName?.hashCode() ?: 0)
        result = 31 * result + (playlistClipPosition?.hashCode() ?: 0)
        result = 31 * result + (preferredSubtitleLanguages?.hashCode() ?: 0)
        result = 31 * result + (preferredAudioLanguages?.hashCode() ?: 0)
        result = 31 * result + (audioLanguage?.hashCode() ?: 0)
        result = 31 * result + (subtitleLanguage?.hashCode() ?: 0)
        result = 31 * result + (uiLanguage?.hashCode() ?: 0)
        result = 31 * result + (multiplayer?.hashCode() ?: 0)
        result = 31 * result + (contentExperience?.hashCode() ?: 0)
        return result
    }

    // buildMap returns a read-only map whose iteration order follows insertion, so the call
    // sequence below fixes the key order. No two helpers write the same key, so no entry is
    // overwritten and the sequence affects only ordering, not content. With only the required
    // values plus uiLanguage set to "en", the result has 7 entries and uiLanguage is last.
    fun toMap(): Map<String, Any> = buildMap {
        putRequiredFields(this)
        putDeviceAdvertisingFields(this)
        putFreewheelFields(this)
        putSegmentFields(this)
        putBidderConfigFields(this)
        putPrivacyFields(this)
        putAdServerFields(this)
        putLocationFields(this)
        putStreamFields(this)
        putPlaylistFields(this)
        putLanguageFields(this)
        putMultiplayerFields(this)
    }

    // Unlike toMap, the string lists every field in constructor order, including null ones, which
    // print as "null". An object with only the required values therefore shows thirty-two "=null"
    // pairs.
    override fun toString(): String {
        return "SamQueryParameters(" +
                "platform=$platform, " +
                "appName=$appName, " +
                "appVersion=$appVersion, " +
                "appBuild=$appBuild, " +
                "adType=$adType, " +
                "variantId=$variantId, " +
                "deviceAdvertisingId=$deviceAdvertisingId, " +
                "deviceAdvertisingTrackingConsent=$deviceAdvertisingTrackingConsent, " +
                "obfuscatedFreewheelProfileId=$obfuscatedFreewheelProfileId, " +
                "obfuscatedFreewheelPersonaId=$obfuscatedFreewheelPersonaId, " +
                "accountSegment=$accountSegment, " +
                "contentSegment=$contentSegment, " +
                "personaSegment=$personaSegment, " +
                "bc=$bc, " +
                "usPrivacy=$usPrivacy, " +
                "gdprConsentString=$gdprConsentString, " +
                "gdprConsent=$gdprConsent, " +
                "gpp=$gpp, " +
                "gppSid=$gppSid, " +
                "coppaApplies=$coppaApplies, " +
                "gdprApplies=$gdprApplies, " +
                "adServerContentId=$adServerContentId, " +
                "playerWidthPixels=$playerWidthPixels, " +
                "playerHeightPixels=$playerHeightPixels, " +
                "locationLatitude=$locationLatitude, " +
                "locationLongitude=$locationLongitude, " +
                "streamType=$streamType, " +
                "streamSubType=$streamSubType, " +
                "channelName=$channelName, " +
                "playlistName=$playlistName, " +
                "playlistClipPosition=$playlistClipPosition, " +
                "preferredSubtitleLanguages=$preferredSubtitleLanguages, " +
                "preferredAudioLanguages=$preferredAudioLanguages, " +
                "audioLanguage=$audioLanguage, " +
                "subtitleLanguage=$subtitleLanguage, " +
                "uiLanguage=$uiLanguage, " +
                "multiplayer=$multiplayer, " +
                "contentExperience=$contentExperience" +
                ")"
    }
}
