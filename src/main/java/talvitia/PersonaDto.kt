/*
 * Models a persona record for JSON exchange through kotlinx.serialization, with the nested types
 * declared inside the top-level class. Several properties use @SerialName, so the JSON key differs
 * from the Kotlin name. The class-level serial names are fully qualified strings, which are what
 * appear as type identifiers if these classes are encoded polymorphically.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import avatars.dto.AvatarDto

/**
 * Non-null properties with no default must appear in the JSON. Nullable ones without a default are
 * still required, possibly as null, unless the Json instance sets explicitNulls = false. The
 * autoplay property is read from the videoPlaybackSettings key.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.PersonaDto")
data class PersonaDto(
    val id: String,
    val displayName: String,
    val type: PersonaType,
    @SerialName("personaSegments") val segments: List<Segment>,
    val avatar: AvatarDto?,
    val accessibility: AccessibilityDto?,
    val isAccountHolder: Boolean,
    val obfuscatedIds: ObfuscatedId?,
    val dataCapture: DataCapture?,
    val controls: Controls?,
    val links: Map<String, LinkDto>?,
    val displayLanguage: String?,
    val displayLanguageLabel: String?,
    @SerialName("videoPlaybackSettings") val autoplay: VideoPlaybackSettings?,
    val onboarding: Onboarding?,
    val games: Games?
) {
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.PersonaType")
    enum class PersonaType {
        Adult,
        Kid,
        Teen
    }

    /**
     * The uppercase wire strings map to these entries, so STANDARD decodes as Standard.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.Segment")
    enum class Segment {
        @SerialName("DEFAULT") Default,
        @SerialName("STANDARD") Standard,
        @SerialName("TEEN") Teen,
        @SerialName("KIDS") Kids,
    }

    /**
     * Both override fields default to null, so they may be absent from the JSON.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.LinkDto")
    data class LinkDto(
        val href: String,
        val type: String,
        val overrideContentType: String? = null,
        val overrideAcceptType: String? = null,
    )

    /**
     * options has no default, so its key is required even when null, while gamertag may be
     * omitted.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.Games")
    data class Games(
        val gamertag: String? = null,
        val options: List<String>?
    )

    /**
     * A missing protectCreatePersona key decodes as false.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.Controls")
    data class Controls(
        val pinProtected: Boolean,
        val protectCreatePersona: Boolean = false,
        val talviTia: String?,
        val talviTiaLabel: String?,
        val pin: String?
    )

    /**
     * Birth year and zip code stay strings, read from the lowercase keys birthyear and zipcode.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.DataCapture")
    data class DataCapture(
        val gender: String?,
        @SerialName("birthyear") val birthYear: String?,
        @SerialName("zipcode") val zipCode: String?,
        val enabled: Boolean?,
    )

    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.ObfuscatedId")
    data class ObfuscatedId(
        val freewheel: String?,
        @SerialName("ad_profiler") val adProfiler: String?,
        @SerialName("ad_smart") val adSmart: String?,
        @SerialName("adobe_analytics") val adobeAnalytics: String?,
        val algolia: String?,
        val braze: String?,
        val conviva: String?,
        val mParticle: String?,
        val gaming: String?,
    )

    /**
     * Each flag is a nullable Boolean, so a null value stays distinct from false.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.VideoPlaybackSettings")
    data class VideoPlaybackSettings(
        val vodChannelStartTitleAtBeginning: Boolean?,
        val autoplay: Boolean?,
        val disableBingeAutoplay: Boolean?,
    )

    /**
     * Reads the eligible and onGoing keys into the isEligible and isOngoing properties.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.PersonaDto.Onboarding")
    data class Onboarding(
        @SerialName("eligible") val isEligible: Boolean?,
        @SerialName("onGoing") val isOngoing: Boolean?
    )
}
