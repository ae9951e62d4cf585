/*
 * Builds fallback PersonaSettings that always hold two personas: an adult persona first and a kids
 * persona second. buildFallbackProfiles either uses the built-in defaults or maps each persona's
 * name, pin and resume setting from AppConfig fallback options. Both personas come from private
 * builders that fix the id, type, segment, failover flag and edit and delete rights.
 * createProfileSet then wraps the pair.
 */
package app.mapper3

import app.profile.settings.Persona
import app.profile.settings.PersonaSettings
import appconfig.AppConfig

object ProfileFactory {

    /**
     * Adult display name used when buildFallbackProfiles gets null options.
     */
    private const val DEFAULT_NON_KIDS_PROFILE_NAME = "Adult Profile"
    /**
     * Kids display name used both when buildFallbackProfiles gets null options and when
     * createKidsProfile is called without a name.
     */
    private const val DEFAULT_KIDS_PROFILE_NAME = "Kids Profile"

    /**
     * Keeps the list order adult then kids. The remaining positional arguments are the same
     * constants for every set built here.
     */
    private fun createProfileSet(
        adultProfile: Persona,
        kidsProfile: Persona,
    ): PersonaSettings {
        return PersonaSettings(
            personas = listOf(adultProfile, kidsProfile),
            false,
            null,
            false,
            true,
            emptyMap(),
        )
    }

    /**
     * Only the name, controls and autoplay vary. With defaults, controls and autoplay stay null,
     * which is what the null-options path produces.
     */
    private fun createAdultProfile(
        displayName: String = DEFAULT_NON_KIDS_PROFILE_NAME,
        controls: Persona.Controls? = null,
        autoPlay: Persona.VideoPlaybackSettings2? = null,
    ): Persona {
        // The adult profile is the account holder, a failover profile, and can be neither edited nor deleted.
        return Persona(
            id = "<-- DEFAULT_NON_KIDS_PROFILE_ID -->",
            displayName = displayName,
            type = Persona.PersonaType.Adult,
            segments = listOf(Persona.Segment.Default),
            avatar = null,
            accessibility = null,
            isAccountHolder = true,
            obfuscatedIds = emptyMap(),
            failover = true,
            dataCapture = null,
            controls = controls,
            links = emptyMap(),
            displayLanguage = null,
            displayLanguageLabel = null,
            canEdit = false,
            canDelete = false,
            autoplay = autoPlay,
            onboarding = null,
            games = null,
        )
    }

    /**
     * Public, unlike the adult builder, so callers outside this object can build a lone default
     * kids persona with the same fixed id and flags.
     */
    fun createKidsProfile(
        displayName: String = DEFAULT_KIDS_PROFILE_NAME,
        controls: Persona.Controls? = null,
        autoPlay: Persona.VideoPlaybackSettings2? = null,
    ): Persona {
        // The kids profile is not the account holder, is a failover profile, and can be neither edited nor deleted.
        return Persona(
            id = "<-- DEFAULT_KIDS_PROFILE_ID -->",
            displayName = displayName,
            type = Persona.PersonaType.Kid,
            segments = listOf(Persona.Segment.Kids),
            avatar = null,
            accessibility = null,
            isAccountHolder = false,
            obfuscatedIds = emptyMap(),
            failover = true,
            dataCapture = null,
            controls = controls,
            links = emptyMap(),
            displayLanguage = null,
            displayLanguageLabel = null,
            canEdit = false,
            canDelete = false,
            autoplay = autoPlay,
            onboarding = null,
            games = null,
        )
    }

    /**
     * Controls and autoplay are filled in only when options are present. Autoplay is then always
     * true, and autoplayPreviews comes from the one silentAutoPlay value shared by both personas.
     */
    fun buildFallbackProfiles(
        personasFallbackOptions: AppConfig.FallbackOptions?,
        isStartAppCachedProfileEnabled: Boolean,
    ): PersonaSettings {
        // With no options, both personas keep their default names and get null controls and null
        // autoplay.
        if (personasFallbackOptions == null) {
            return createProfileSet(
                adultProfile = createAdultProfile(),
                kidsProfile = createKidsProfile(),
            )
        }

        // vodChannelStartTitleAtBeginning is the inverse of resumeFromLastPosition. For example,
        // adult resume true gives false, so the title does not restart at the beginning.
        val adultProfile = createAdultProfile(
            displayName = personasFallbackOptions.adultProfile().displayName(),
            controls = Persona.Controls(
                false,
                false,
                talviTia = "",
                talviTiaLabel = null,
                pin = personasFallbackOptions.adultProfile().pin(),
            ),
            autoPlay = Persona.VideoPlaybackSettings2(
                autoplay = true,
                autoplayPreviews = personasFallbackOptions.silentAutoPlay(),
                vodChannelStartTitleAtBeginning = !personasFallbackOptions.adultProfile().resumeFromLastPosition(),
            ),
        )

        // The pin and display name come from the kids options, independent of the adult ones.
        val kidsProfile = createKidsProfile(
            displayName = personasFallbackOptions.kidsProfile().displayName(),
            controls = Persona.Controls(
                false,
                false,
                talviTia = "",
                talviTiaLabel = null,
                pin = personasFallbackOptions.kidsProfile().pin(),
            ),
            autoPlay = Persona.VideoPlaybackSettings2(
                autoplay = true,
                autoplayPreviews = personasFallbackOptions.silentAutoPlay(),
                // Without the cached-profile flag the kids profile follows the adult setting
                vodChannelStartTitleAtBeginning = if (isStartAppCachedProfileEnabled) {
                    // Flag on with kids resume false gives true, so kids titles start at the
                    // beginning whatever the adult setting is.
                    !personasFallbackOptions.kidsProfile().resumeFromLastPosition()
                } else {
                    // Flag off with adult resume true and kids resume false gives false, copying
                    // the adult value.
                    !personasFallbackOptions.adultProfile().resumeFromLastPosition()
                },
            ),
        )

        // The arguments are passed positionally, so swapping them would put the kids persona first
        // in the list.
        return createProfileSet(adultProfile, kidsProfile)
    }
}
