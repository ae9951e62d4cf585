/*
 * Holds one persona record as an immutable data class whose nested types group its optional
 * sections: playback settings, parental controls, per-service ids, links, data capture, onboarding
 * and games. Most sections are nullable, so a persona may lack any of them, while segments and
 * links are always present though possibly empty.
 */
package com.dortano.feature.profiles.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.Accessibility
import model.Avatar

data class PersonaEntity(
    val id: String,
    val displayName: String,
    val type: AgeGroup,
    val segments: List<Segment>,
    val avatar: Avatar?,
    val accessibility: Accessibility?,
    val isAccountHolder: Boolean,
    val obfuscatedIds: ObfuscatedId?,
    val isFailover: Boolean,
    val dataCapture: DataCapture?,
    val controls: Controls?,
    val links: Map<String, LinkEntity>,
    val displayLanguage: String?,
    val displayLanguageLabel: String?,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val autoplay: VideoPlaybackSettings?,
    val onboarding: Onboarding?,
    val games: Games?
) {

    /**
     * Each flag is nullable, so an unset value stays distinct from false.
     */
    data class VideoPlaybackSettings(
        val vodChannelStartTitleAtBeginning: Boolean?,
        val autoplay: Boolean?,
        val disableBingeAutoplay: Boolean?
    )

    enum class AgeGroup {
        Adult,
        Kid,
        Teen
    }

    /**
     * With generateAdapter = false, Moshi generates no adapter for this enum; the upper-case
     * string on each constant is private to it.
     */
    @JsonClass(generateAdapter = false)
    enum class Segment(private val value: String) {
        Default("DEFAULT"),
        Standard("STANDARD"),
        Teen("TEEN"),
        Kids("KIDS")
    }

    data class ObfuscatedId(val freewheel: String?,
                                     val adProfiler: String?,
                                     val adSmart: String?,
                                     val adobeAnalytics: String?,
                                     val algolia: String?,
                                     val braze: String?,
                                     val conviva: String?,
                                     val mParticle: String?,
                                     val gaming: String?)
    /**
     * Both flags default to false, so Onboarding() means neither eligible nor ongoing.
     */
    data class Onboarding(val isEligible: Boolean = false, val isOngoing: Boolean = false)

    /**
     * The two override fields read snake_case JSON keys and default to null, so a link without
     * them still parses with only href and type.
     */
    @JsonClass(generateAdapter = true)
    data class LinkEntity(
        @Json(name = "href") val href: String,
        @Json(name = "type") val type: String,
        @Json(name = "override_content_type") val overrideContentType: String? = null,
        @Json(name = "override_accept_type") val overrideAcceptType: String? = null,
    )

    /**
     * Only the two protection flags are required; the other fields may be null.
     */
    data class Controls(
        val pinProtected: Boolean,
        val protectCreatePersona: Boolean,
        val talviTia: String?,
        val talviTiaLabel: String?,
        val pin: String?
    )

    /**
     * Both fields default to null, so Games() is a valid empty value.
     */
    data class Games(
        val gamertag: String? = null,
        val options: List<String>? = null
    )

    data class DataCapture(
        val gender: String?,
        val birthYear: String?,
        val zipCode: String?,
        val enabled: Boolean?
    )
}
