/*
 * Declares the suspend operations that change one persona's settings, each addressed by a url and
 * a personaId and each reporting its outcome as a common Result that carries no value on success.
 * Four of them also take overrideAcceptType and overrideContentType, and fail with a plain
 * Throwable. editControls and editGamertag instead report typed security and gamertag errors.
 */
package com.dortano.feature.profiles.editpersona.repository

import app.profile.settings.AccessibilitySettings
import app.errors.security.SecurityError
import app.errors.security.GamertagError
import common.result.Result

/**
 * EditPersonaRepositoryImpl implements every member, sending each edit through its own store.
 */
interface EditPersonaRepository {
    /**
     * name, avatarId and language are each nullable, and the implementation forwards them as
     * given, with name and language renamed to displayName and displayLanguage.
     */
    suspend fun editPersona(
        url: String,
        personaId: String,
        name: String?,
        avatarId: String?,
        language: String?,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable>

    suspend fun editDataCapture(
        url: String,
        personaId: String,
        birthYear: String?,
        gender: String?,
        zipCode: String?,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable>

    /**
     * Only the three playback flags have null defaults, so a call that leaves them out must pass
     * oneTimeCode and both override types by name.
     */
    suspend fun editPlaybackSettings(
        url: String,
        personaId: String,
        autoplay: Boolean? = null,
        disableBingeAutoplay: Boolean? = null,
        vodChannelStartTitleAtBeginning: Boolean? = null,
        oneTimeCode: String?,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable>

    /**
     * Unlike most methods here, failures come back typed as SecurityError, so callers can
     * branch on the kind of error.
     */
    suspend fun editControls(
        url: String,
        personaId: String,
        currentPin: String? = null,
        oneTimeCode: String? = null,
        newPin: String? = null,
        talviTia: String? = null,
        protectCreatePersona: Boolean? = null
    ): Result<Unit, SecurityError>

    /**
     * Failures are typed as GamertagError; currentPin and oneTimeCode default to null when the
     * caller has neither.
     */
    suspend fun editGamertag(
        url: String,
        personaId: String,
        gamerTag: String,
        currentPin: String? = null,
        oneTimeCode: String? = null
    ): Result<Unit, GamertagError>

    /**
     * The implementation writes these settings to the local persona before the request and
     * restores the old persona if a Failure comes back.
     */
    suspend fun editAccessibility(
        url: String,
        personaId: String,
        accessibility: AccessibilitySettings,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable>
}
