/*
 * Describes the JSON shape of a persona as Moshi reads and writes it: PersonaDto holds identity,
 * type and segment fields plus optional nested groups for ids, data capture, controls, links,
 * playback, onboarding and games. Generated adapters map each property to the key in its @Json
 * annotation, so Kotlin names may differ from the wire keys. Non-null properties without defaults
 * must appear in the JSON or parsing fails, while nullable ones become null when absent.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.avatars.dto.AvatarDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonaDto(
    @Json(name = "id") val id: String,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "type") val type: PersonaType,
    @Json(name = "personaSegments") val segments: List<PersonaSegment>,
    @Json(name = "avatar") val avatar: AvatarDto?,
    @Json(name = "accessibility") val accessibility: AccessibilityDto?,
    @Json(name = "isAccountHolder") val isAccountHolder: Boolean,
    @Json(name = "obfuscatedIds") val obfuscatedIds: ObfuscatedId?,
    @Json(name = "dataCapture") val dataCapture: DataCapture?,
    @Json(name = "controls") val controls: Controls?,
    @Json(name = "links") val links: Map<String, LinkDto>?,
    @Json(name = "displayLanguage") val displayLanguage: String?,
    @Json(name = "displayLanguageLabel") val displayLanguageLabel: String?,
    @Json(name = "videoPlaybackSettings") val autoplay: VideoPlaybackSettings?,
    @Json(name = "onboarding") val onboarding: Onboarding?,
    @Json(name = "games") val games: Games?,
) {

    /**
     * With generateAdapter = false this enum uses Moshi's built-in enum adapter, which matches the
     * JSON string to the constant name exactly, so "Adult" parses but "ADULT" or an unknown value
     * throws.
     */
    @JsonClass(generateAdapter = false)
    enum class PersonaType {
        Adult,

        Kid,

        Teen,
    }

    /**
     * Same exact-name matching as PersonaType, but these wire values are upper case, e.g. "KIDS".
     */
    @JsonClass(generateAdapter = false)
    enum class PersonaSegment {
        DEFAULT,

        STANDARD,

        TEEN,

        KIDS,
    }

    /**
     * Values of the links map, looked up by string key; both override fields fall back to null
     * when their keys are missing.
     */
    @JsonClass(generateAdapter = true)
    data class LinkDto(
        @Json(name = "href") val href: String,
        @Json(name = "type") val type: String,
        @Json(name = "overrideContentType") val overrideContentType: String? = null,
        @Json(name = "overrideAcceptType") val overrideAcceptType: String? = null,
    )

    @JsonClass(generateAdapter = true)
    data class ObfuscatedId(
        @Json(name = "freewheel") val freewheel: String?,
        @Json(name = "ad_profiler") val adProfiler: String?,
        @Json(name = "ad_smart") val adSmart: String?,
        @Json(name = "adobe_analytics") val adobeAnalytics: String?,
        @Json(name = "algolia") val algolia: String?,
        @Json(name = "braze") val braze: String?,
        @Json(name = "conviva") val conviva: String?,
        @Json(name = "mparticle") val mParticle: String?,
        @Json(name = "gaming") val gaming: String?,
    )

    @JsonClass(generateAdapter = true)
    data class DataCapture(
        @Json(name = "gender") val gender: String?,
        @Json(name = "birthyear") val birthYear: String?,
        @Json(name = "zipcode") val zipCode: String?,
        @Json(name = "enabled") val enabled: Boolean?,
    )

    @JsonClass(generateAdapter = true)
    data class VideoPlaybackSettings(
        @Json(name = "vodChannelStartTitleAtBeginning") val vodChannelStartTitleAtBeginning: Boolean?,
        @Json(name = "autoplay") val autoplay: Boolean?,
        @Json(name = "disableBingeAutoplay") val disableBingeAutoplay: Boolean?,
    )

    /**
     * pinProtected is required; protectCreatePersona falls back to false when absent, while the
     * remaining fields become null.
     */
    @JsonClass(generateAdapter = true)
    data class Controls(
        @Json(name = "pinProtected") val pinProtected: Boolean,
        @Json(name = "protectCreatePersona") val protectCreatePersona: Boolean = false,
        @Json(name = "talviTia") val talviTia: String?,
        @Json(name = "talviTiaLabel") val talviTiaLabel: String?,
        @Json(name = "pin") val pin: String?,
    )

    /**
     * gamertag defaults to null; options has no default but is nullable, so a missing key also
     * yields null.
     */
    @JsonClass(generateAdapter = true)
    data class Games(
        @Json(name = "gamertag") val gamertag: String? = null,
        @Json(name = "options") val options: List<String>?,
    )

    /**
     * Both flags are nullable, so absent or null stays distinct from false.
     */
    @JsonClass(generateAdapter = true)
    data class Onboarding(
        @Json(name = "eligible") val isEligible: Boolean?,
        @Json(name = "onGoing") val isOngoing: Boolean?,
    )
}
