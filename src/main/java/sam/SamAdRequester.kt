/*
 * Builds and sends a SAM request from caller-supplied ad, privacy, device, player and content
 * attributes. fetchSamConfig copies its arguments into a SamQueryParameters, SamQueryBuilder keeps
 * only the entries named by the query template that the config provider returns, and SamApi sends
 * the resulting map as query parameters. No state is kept between calls, and the template is
 * fetched on each call, so every request reflects the configuration current at that moment.
 */
package sam

import config.Provider
import result.Result
import dto.SamResponse
import java.util.Optional

class SamAdRequester(
    private val samApi: SamApi,
    private val configs: Provider,
    private val samQueryBuilder: SamQueryBuilder,
) {
    /**
     * Every argument may be null, and a null value never reaches the query because SamQueryBuilder
     * drops null values. A non-null value is sent only if its key from SamQueryParameters.toMap()
     * appears as a {placeholder} in the template. The returned Result, including an empty
     * Optional, comes straight from SamApi without further handling here.
     */
    suspend fun fetchSamConfig(
        platform: String?,
        appName: String?,
        appVersion: String?,
        appBuild: String?,
        adType: String?,
        variantId: String?,
        deviceAdvertisingId: String? = null,
        deviceAdvertisingTrackingConsent: Boolean? = null,
        obfuscatedFreewheelProfileId: String? = null,
        obfuscatedFreewheelPersonaId: String? = null,
        accountSegment: String? = null,
        contentSegment: String? = null,
        personaSegment: String? = null,
        bc: String? = null,
        usPrivacy: String? = null,
        gdprConsentString: String? = null,
        gdprConsent: String? = null,
        gpp: String? = null,
        gppSid: String? = null,
        coppaApplies: Boolean? = null,
        gdprApplies: Boolean? = null,
        adServerContentId: String? = null,
        playerWidthPixels: Int? = null,
        playerHeightPixels: Int? = null,
        locationLatitude: Double? = null,
        locationLongitude: Double? = null,
        streamType: String? = null,
        streamSubType: String? = null,
        channelName: String? = null,
        playlistName: String? = null,
        playlistClipPosition: String? = null,
        preferredSubtitleLanguages: String? = null,
        preferredAudioLanguages: String? = null,
        audioLanguage: String? = null,
        subtitleLanguage: String? = null,
        uiLanguage: String? = null,
        multiplayer: Boolean? = null,
        contentExperience: String? = null,
    ): Result<Optional<SamResponse>, Throwable> {
        // SamQueryBuilder matches this object's toMap() keys against the template's placeholder
        // names, so any field that the template does not name is silently left out of the request.
        val samParams = SamQueryParameters(
            platform = platform,
            app_name = appName,
            app_version = appVersion,
            app_build = appBuild,
            ad_type = adType,
            variant_id = variantId,
            device_advertising_id = deviceAdvertisingId,
            device_advertising_tracking_consent = deviceAdvertisingTrackingConsent,
            obfuscated_freewheel_profile_id = obfuscatedFreewheelProfileId,
            obfuscated_freewheel_persona_id = obfuscatedFreewheelPersonaId,
            account_segment = accountSegment,
            content_segment = contentSegment,
            persona_segment = personaSegment,
            bc = bc,
            us_privacy = usPrivacy,
            gdpr_consent_string = gdprConsentString,
            gdpr_consent = gdprConsent,
            gpp = gpp,
            gpp_sid = gppSid,
            coppa_applies = coppaApplies,
            gdpr_applies = gdprApplies,
            ad_server_content_id = adServerContentId,
            player_width_pixels = playerWidthPixels,
            player_height_pixels = playerHeightPixels,
            location_latitude = locationLatitude,
            location_longitude = locationLongitude,
            stream_type = streamType,
            stream_sub_type = streamSubType,
            channel_name = channelName,
            playlist_name = playlistName,
            playlist_clip_position = playlistClipPosition,
            preferred_subtitle_languages = preferredSubtitleLanguages,
            preferred_audio_languages = preferredAudioLanguages,
            audio_language = audioLanguage,
            subtitle_language = subtitleLanguage,
            ui_language = uiLanguage,
            multiplayer = multiplayer,
            content_experience = contentExperience
        )

        // A null or blank template from configs falls back to SamQueryParameters.buildTemplate(),
        // so the builder always has a template to match against.
        val queryParams = samQueryBuilder.buildQueryParams(configs.get().samQueryTemplate(), samParams)

        return samApi.fetchSam(queryParams = queryParams)
    }
}
