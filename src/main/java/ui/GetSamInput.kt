/*
 * Immutable input record grouping six required app and ad identifiers with optional targeting,
 * privacy, player, location, content and language fields. Only the required strings must be given;
 * every optional field defaults to null.
 */
package ui

/**
 * The first six parameters have no defaults and must be passed, while all 31 others can be omitted
 * or named selectively. Nullable Booleans keep null as "not provided", separate from false. As a
 * data class it gains copy, equals and hashCode over all 37 fields.
 */
data class GetSamInput(
    // 필수값
    val platform: String,
    val appName: String,
    val appVersion: String,
    val appBuild: String,
    val adType: String,
    val variantId: String,

    // 광고 타겟팅
    val deviceAdvertisingId: String? = null,
    val deviceAdvertisingTrackingConsent: Boolean? = null,
    val obfuscatedFreewheelProfileId: String? = null,
    val obfuscatedFreewheelPersonaId: String? = null,
    val accountSegment: String? = null,
    val contentSegment: String? = null,
    val personaSegment: String? = null,
    val bc: String? = null,

    val usPrivacy: String? = null,
    val gdprConsentString: String? = null,
    val gpp: String? = null,
    val gppSid: String? = null,
    val coppaApplies: Boolean? = null,
    val gdprApplies: Boolean? = null,

    val adServerContentId: String? = null,
    val playerWidthPixels: Int? = null,
    val playerHeightPixels: Int? = null,
    val locationLatitude: Double? = null,
    val locationLongitude: Double? = null,

    // 콘텐츠 메타데이터
    val streamType: String? = null,
    val streamSubType: String? = null,
    val channelName: String? = null,
    val playlistName: String? = null,
    val playlistClipPosition: String? = null,

    // 언어 설정
    val preferredSubtitleLanguages: String? = null,
    val preferredAudioLanguages: String? = null,
    val audioLanguage: String? = null,
    val subtitleLanguage: String? = null,
    val uiLanguage: String? = null,

    // 기타
    val multiplayer: Boolean? = null,
    val contentExperience: String? = null
)
