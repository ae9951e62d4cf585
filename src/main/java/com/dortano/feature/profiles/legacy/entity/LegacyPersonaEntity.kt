/*
 * Describes the JSON shape of a persona (profile) record for Moshi. The top-level data class holds
 * identity, permission and settings fields, and nested types model the sub-objects and
 * enumerations it refers to. Adapters are generated for the data classes but not for the two
 * enums. SegmentType's companion lookup offers a separate string-to-constant path that falls back
 * to a default constant.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
/**
 * Fields with non-null types and no default (id, displayName, type, segments, isAccountHolder,
 * canEdit, canDelete) must be present and non-null in the JSON, or the generated adapter fails.
 * Nullable fields that are left out decode as null, and a missing "isFallback" key gives
 * isFailover = false. Several Kotlin names differ from their keys, such as segments for
 * "personaSegments" and autoplay for "videoPlaybackSettings".
 */
data class LegacyPersonaEntity(
    /**
     * Profile identifier.
     */
    @Json(name = "id")
    val id: String,

    /**
     * Persona name.
     */
    @Json(name = "displayName")
    val displayName: String,

    /**
     * Persona category.
     *
     * @see PersonaType
     */
    @Json(name = "type")
    val type: PersonaType,

    /**
     * Persona segments.
     *
     * @see SegmentType
     */
    @Json(name = "personaSegments")
    val segments: List<SegmentType>,

    /**
     * Profile avatar attached to it.
     */
    @Json(name = "avatar")
    val avatar: LegacyAvatarEntity?,

    /**
     * Accessibility service settings.
     */
    @Json(name = "accessibility")
    val accessibility: LegacyAccessibilityEntity?,

    /**
     * Whether this persona is an account holder's profile or not.
     */
    @Json(name = "isAccountHolder")
    val isAccountHolder: Boolean,

    /**
     * External ids of the profile.
     */
    @Json(name = "obfuscatedIds")
    val obfuscatedIds: ObfuscatedId?,

    /**
     * Whether this profile was provided as failover.
     */
    @Json(name = "isFallback")
    val isFailover: Boolean = false,

    /**
     * Data capture details of the profile.
     */
    @Json(name = "dataCapture")
    val dataCapture: DataCapture?,

    /**
     * Profile regulations.
     */
    @Json(name = "controls")
    val controls: Controls?,

    @Json(name = "links")
    val links: Map<String, LegacyLinkEntity>?,

    @Json(name = "displayLanguage")
    val displayLanguage: String?,

    @Json(name = "displayLanguageLabel")
    val displayLanguageLabel: String?,

    @Json(name = "canEdit")
    val canEdit: Boolean,

    @Json(name = "canDelete")
    val canDelete: Boolean,

    @Json(name = "videoPlaybackSettings")
    val autoplay: VideoPlaybackSettings?,

    @Json(name = "onboarding")
    val onboarding: Onboarding?,

    /**
     * Gaming-related information, if applicable.
     */
    @Json(name = "games")
    val games: Games?,
) {
    @JsonClass(
        generateAdapter = false,
    )
    enum class PersonaType {
        Adult,
        Kid,
        Teen,
    }

    @JsonClass(
        generateAdapter = false,
    )
    /**
     * Each constant pairs with an upper-case wire string in value, which only fromValue reads in
     * this code.
     */
    enum class SegmentType(
        val value: String
    ) {
        Default("DEFAULT"),
        Standard("STANDARD"),
        Teen("TEEN"),
        Kids("KIDS");

        companion object {
            /**
             * Scans values() in declaration order and returns the first constant whose value
             * equals the input exactly. When nothing matches it returns Default, so "KIDS" gives
             * Kids while "kids" gives Default.
             */
            fun fromValue(value: String): SegmentType =
                values().firstOrNull {
                    it.value == value
                } ?: Default
        }
    }

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * All three flags are nullable with no defaults, so an absent key stays null rather than
     * false. This lets callers tell a flag that was not sent from one sent as false.
     */
    data class VideoPlaybackSettings(
        @Json(name = "vodChannelStartTitleAtBeginning")
        val vodChannelStartTitleAtBeginning: Boolean?,
        @Json(name = "autoplay")
        val autoplay: Boolean?,
        @Json(name = "disableBingeAutoplay")
        val disableBingeAutoplay: Boolean?,
    )

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * Each field holds an id under a key named after an external service. All are nullable, so any
     * subset may be present.
     */
    data class ObfuscatedId(
        @Json(name = "freewheel")
        val freewheel: String?,

        @Json(name = "ad_profiler")
        val adProfiler: String?,

        @Json(name = "ad_smart")
        val adSmart: String?,

        @Json(name = "adobe_analytics")
        val adobeAnalytics: String?,

        @Json(name = "algolia")
        val algolia: String?,

        @Json(name = "braze")
        val braze: String?,

        @Json(name = "conviva")
        val conviva: String?,

        @Json(name = "mparticle")
        val mParticle: String?,

        @Json(name = "gaming")
        val gaming: String?,
    )

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * Both flags default to false, so an empty onboarding object decodes as neither eligible nor
     * ongoing.
     */
    data class Onboarding(
        @Json(name = "eligible")
        val isEligible: Boolean = false,
        @Json(name = "onGoing")
        val isOngoing: Boolean = false,
    )

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * birthYear and zipCode are kept as the strings that were sent, and no parsing happens here.
     * All four fields are nullable.
     */
    data class DataCapture(
        @Json(name = "gender")
        val gender: String?,

        @Json(name = "birthyear")
        val birthYear: String?,

        @Json(name = "zipcode")
        val zipCode: String?,

        @Json(name = "enabled")
        val enabled: Boolean?,
    )

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * pinProtected has no default and must appear in the JSON. protectCreatePersona falls back to
     * false when its key is absent.
     */
    data class Controls(
        /**
         * Whether PIN protection is enabled or not.
         */
        @Json(name = "pinProtected")
        val pinProtected: Boolean,

        /**
         * Whether PIN protection for persona creation is enabled or not.
         */
        @Json(name = "protectCreatePersona")
        val protectCreatePersona: Boolean = false,

        /**
         * Attached maturity rating.
         */
        @Json(name = "talviTia")
        val talviTia: String?,

        /**
         * Attached maturity rating label.
         */
        @Json(name = "talviTiaLabel")
        val talviTiaLabel: String?,

        /**
         * PIN attached to the profile.
         */
        @Json(name = "pin")
        val pin: String?,
    )

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * gamertag is required and non-null. options defaults to null when the key is missing, which
     * callers can tell apart from an empty list.
     */
    data class Games(
        /**
         * Gamertag attached to a profile.
         */
        @Json(name = "gamertag")
        val gamertag: String,

        /**
         * Optional list of options.
         */
        @Json(name = "options")
        val options: List<String>? = null,
    )
}
