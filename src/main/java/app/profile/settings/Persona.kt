package app.profile.settings

import avatars.Avatar

/**
 * One profile of the account as the app works with it. It is read from the service
 * (talvitia.PersonaDto), kept in the database (app.profiles.entity.PersonaEntity) and mapped
 * between the two by app.mapper3.ConfigMappingKt, which names every field.
 */
data class Persona(
    val id: String,
    val displayName: String,
    val type: PersonaType,
    val segments: List<Segment>,
    val avatar: Avatar?,
    val accessibility: AccessibilitySettings?,
    val isAccountHolder: Boolean,
    /** Always holds every integration; an id the service did not send is "". */
    val obfuscatedIds: Map<Integration, String>,
    val failover: Boolean,
    val dataCapture: DataCapture?,
    val controls: Controls?,
    val links: Map<String, Link>,
    /** Language tag the profile chose for the app, null or empty when it follows the device. */
    val displayLanguage: String?,
    val displayLanguageLabel: String?,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val autoplay: VideoPlaybackSettings2?,
    val onboarding: Onboarding2?,
    val games: Games?,
) {
    enum class PersonaType {
        Adult, Kid, Teen
    }

    /** A persona has one type but may belong to several segments. */
    enum class Segment {
        Default, Standard, Teen, Kids
    }

    /** Third parties that know the persona under an obfuscated id of their own. */
    enum class Integration {
        Freewheel, AdProfiler, AdSmart, AdobeAnalytics, Algolia, Braze, Conviva, Mparticle, Gaming;

        companion object {
            /** The integration of this name (case ignored); null for a name that is none of them. */
            fun fromValue(value: String): Integration? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }

    data class Controls(
        val isPinProtected: Boolean,
        val isProtectCreatePersona: Boolean,
        val talviTia: String?,
        val talviTiaLabel: String?,
        val pin: String?,
    )

    data class DataCapture(
        val gender: String?,
        val birthYear: String?,
        val zipCode: String?,
        val enabled: Boolean?,
    )

    data class Link(
        val href: String,
        val type: String,
        val overrideContentType: String? = null,
        val overrideAcceptType: String? = null,
    )

    data class Games(
        val gamertag: String?,
        val options: List<String>?,
    )

    data class Onboarding2(
        val isEligible: Boolean,
        val isOngoing: Boolean,
    )

    /** autoplay holds the persona's polarity: the service and the database store its negation. */
    data class VideoPlaybackSettings2(
        val vodChannelStartTitleAtBeginning: Boolean?,
        val autoplayPreviews: Boolean?,
        val autoplay: Boolean?,
    )
}
