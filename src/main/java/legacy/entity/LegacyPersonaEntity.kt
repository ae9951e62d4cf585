/*
 * Describes a persona record as kotlinx.serialization classes, so a JSON payload decodes into one
 * LegacyPersonaEntity with nested types for controls, data capture, games, identifiers, onboarding
 * and playback settings. Several properties use @SerialName to read from a wire key that differs
 * from their Kotlin name. Class-level serial names are fixed strings, so moving or renaming the
 * Kotlin types leaves the serialized names unchanged.
 */
package legacy.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only isFailover has a default among the top-level fields, so it is the only one a payload may
 * omit; under default Json settings the nullable ones must still appear, even as null.
 */
@Serializable
@SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity")
data class LegacyPersonaEntity(
    val id: String,
    val displayName: String,
    val type: PersonaType,
    @SerialName("personaSegments")
    val segments: List<Segment>,
    val avatar: LegacyAvatarEntity?,
    val accessibility: LegacyAccessibilityEntity?,
    val isAccountHolder: Boolean,
    val obfuscatedIds: ObfuscatedId?,
    @SerialName("isFallback")
    val isFailover: Boolean = false,
    val dataCapture: DataCapture?,
    val controls: Controls?,
    val links: Map<String, LegacyLinkEntity>?,
    val displayLanguage: String?,
    val displayLanguageLabel: String?,
    val canEdit: Boolean,
    val canDelete: Boolean,
    @SerialName("videoPlaybackSettings")
    val autoplay: VideoPlaybackSettings?,
    val onboarding: Onboarding?,
    val games: Games?
) {
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.Controls")
    data class Controls(
        val pinProtected: Boolean,
        val protectCreatePersona: Boolean = false,
        val talviTia: String?,
        val talviTiaLabel: String?,
        val pin: String?
    )

    /**
     * The wire keys are "birthyear" and "zipcode", which differ from the Kotlin names only in
     * case.
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.DataCapture")
    data class DataCapture(
        val gender: String?,
        @SerialName("birthyear")
        val birthYear: String?,
        @SerialName("zipcode")
        val zipCode: String?,
        val enabled: Boolean?
    )

    /**
     * Payloads may leave out options, which then reads as null, but gamertag is required.
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.Games")
    data class Games(
        val gamertag: String,
        val options: List<String>? = null
    )

    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.ObfuscatedId")
    data class ObfuscatedId(
        val freewheel: String?,

        @SerialName("ad_profiler")
        val adProfiler: String?,

        @SerialName("ad_smart")
        val adSmart: String?,

        @SerialName("adobe_analytics")
        val adobeAnalytics: String?,

        val algolia: String?,
        val braze: String?,
        val conviva: String?,

        @SerialName("mparticle")
        val mParticle: String?,

        val gaming: String?
    )

    /**
     * Read from "eligible" and "onGoing"; a missing key reads as false.
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.Onboarding")
    data class Onboarding(
        @SerialName("eligible") val isEligible: Boolean = false,
        @SerialName("onGoing") val isOngoing: Boolean = false
    )

    /**
     * No constant has its own serial name, so the JSON must hold exactly "Adult", "Kid" or "Teen".
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.PersonaType")
    enum class PersonaType {
        Adult, Kid, Teen
    }

    /**
     * Constants match their upper-case serial names: "KIDS" decodes to Kids, but "Kids" does not
     * match.
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.Segment")
    enum class Segment {
        @SerialName("DEFAULT")
        Default,

        @SerialName("STANDARD")
        Standard,

        @SerialName("TEEN")
        Teen,

        @SerialName("KIDS")
        Kids
    }

    /**
     * Decoded from the "videoPlaybackSettings" key into the outer property named autoplay, which
     * is separate from this class's own autoplay field.
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity.VideoPlaybackSettings")
    data class VideoPlaybackSettings(
        val vodChannelStartTitleAtBeginning: Boolean?,
        val autoplay: Boolean?,
        val disableBingeAutoplay: Boolean?
    )
}
