/*
 * Carries out persona edits by building a store input for each call and reading one fresh response
 * from the matching Store, converting it to a Result. Six stores are injected, one per kind of
 * edit. The personas database data source is used only by editAccessibility, which saves the
 * change locally first and rolls it back on Failure. The feature flags are read only by
 * editPlaybackSettings. editControls and editGamertag rewrap their result to narrow the error
 * type.
 */
package com.dortano.feature.profiles.editpersona.repository

import app.profile.settings.AccessibilitySettings
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import app.errors.security.SecurityError
import app.errors.security.GamertagError
import com.dortano.feature.profiles.editpersona.store.EditPersonaAccessibilityStoreInput
import com.dortano.feature.profiles.editpersona.store.EditPersonaControlsStoreInput
import com.dortano.feature.profiles.editpersona.store.EditPersonaDataCaptureStoreInput
import com.dortano.feature.profiles.editpersona.store.EditPersonaGamertagStoreInput
import com.dortano.feature.profiles.editpersona.store.EditPersonaPlaybackStoreInput
import com.dortano.feature.profiles.editpersona.store.EditPersonaStoreInput
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import app.mapper.tile.toEntityTile
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

/**
 * Every store yields Unit, so a successful Result tells the caller only that the request
 * completed.
 */
class EditPersonaRepositoryImpl(
    private val personasDatabaseDataSource: PersonasDatabaseDataSource,
    private val editPersonaStore: Store<EditPersonaStoreInput, Unit>,
    private val editPersonaAccessibilityStore: Store<EditPersonaAccessibilityStoreInput, Unit>,
    private val editPersonaControlsStore: Store<EditPersonaControlsStoreInput, Unit>,
    private val editPersonaDataCaptureStore: Store<EditPersonaDataCaptureStoreInput, Unit>,
    private val editPersonaPlaybackStore: Store<EditPersonaPlaybackStoreInput, Unit>,
    private val editPersonaGamertagStore: Store<EditPersonaGamertagStoreInput, Unit>,
    private val featureFlags: FeatureFlags
) : EditPersonaRepository {

    override suspend fun editPersona(
        url: String,
        personaId: String,
        name: String?,
        avatarId: String?,
        language: String?,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable> {
        // Null name, avatarId or language values go into the store input unchanged.
        val input = EditPersonaStoreInput(url = url, personaId = personaId, displayName = name, avatarId = avatarId, displayLanguage = language, overrideAcceptType = overrideAcceptType, overrideContentType = overrideContentType)
        // StoreReadRequest.fresh asks the store to fetch rather than serve a cached value. first()
        // suspends until the chain emits, then stops collecting, so one response is used per call.
        // It throws if the flow completes without emitting.
        return editPersonaStore.stream(StoreReadRequest.fresh(input))
                .filterLoading()
                .toResult()
                .first()
    }

    /**
     * If getPersona's flow yields no persona, the method returns a Failure with the message
     * "PersonaID does not exist." and touches neither the database nor the store.
     */
    override suspend fun editAccessibility(
        url: String,
        personaId: String,
        accessibility: AccessibilitySettings,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable> {
        // Stores the new accessibility settings locally before sending them
        val persona = personasDatabaseDataSource.getPersona(personaId).firstOrNull()
            ?: return Result.Failure(Throwable("PersonaID does not exist."))

        // Only accessibility is replaced, in the entity form produced by toEntityTile, and the
        // persona read above is kept for rollback.
        val updatedPersona = persona.copy(accessibility = accessibility.toEntityTile())
        // Because this write comes before the request, readers of the database see the new
        // settings while it is in flight.
        personasDatabaseDataSource.setPersona(updatedPersona)

        // The store receives the original AccessibilitySettings, not the entity form saved above.
        val input = com.dortano.feature.profiles.editpersona.store.EditPersonaAccessibilityStoreInput(url = url, personaId = personaId, accessibility = accessibility, overrideAcceptType = overrideAcceptType, overrideContentType = overrideContentType)
        val result = editPersonaAccessibilityStore.stream(StoreReadRequest.fresh(input))
            .filterLoading()
            .toResult()
            .first()
        // A Failure writes back the persona read before the edit, undoing the local write, while a
        // Success leaves the new settings in place. If the request throws instead of returning
        // Failure, this restore does not run.
        if (result is Result.Failure) personasDatabaseDataSource.setPersona(persona)
        return result
    }

    /**
     * PIN, code and flag parameters are forwarded exactly as given, including nulls, with no
     * checks here.
     */
    override suspend fun editControls(
        url: String,
        personaId: String,
        currentPin: String?,
        oneTimeCode: String?,
        newPin: String?,
        talviTia: String?,
        protectCreatePersona: Boolean?
    ): Result<Unit, SecurityError>  {
        val input = EditPersonaControlsStoreInput(
            url = url,
            personaId = personaId,
            currentPin = currentPin,
            oneTimeCode = oneTimeCode,
            newPin = newPin,
            talviTia = talviTia,
            protectCreatePersona = protectCreatePersona
        )

        // This is the same fresh, single-response chain as editPersona; the Result is rebuilt
        // below to change its error type.
        val result = editPersonaControlsStore.stream(StoreReadRequest.fresh(input))
            .filterLoading()
            .toResult()
            .first()
        
        // The error is cast, not checked: a failure that is not an SecurityError throws
        // ClassCastException here instead of returning Failure.
        return when (result) {
            is Result.Success -> Result.Success(result.value)
            is Result.Failure -> Result.Failure(result.error as SecurityError)
        }
    }

    override suspend fun editDataCapture(
        url: String,
        personaId: String,
        birthYear: String?,
        gender: String?,
        zipCode: String?,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable> {
        // birthYear and zipCode stay strings and reach the store without parsing.
        val input = EditPersonaDataCaptureStoreInput(
            url = url,
            personaId = personaId,
            birthYear = birthYear,
            gender = gender,
            zipCode = zipCode,
            overrideAcceptType = overrideAcceptType,
            overrideContentType = overrideContentType
        )

        return editPersonaDataCaptureStore.stream(StoreReadRequest.fresh(input))
                .filterLoading()
                .toResult()
                .first()
    }

    override suspend fun editPlaybackSettings(
        url: String,
        personaId: String,
        autoplay: Boolean?,
        disableBingeAutoplay: Boolean?,
        vodChannelStartTitleAtBeginning: Boolean?,
        oneTimeCode: String?,
        overrideAcceptType: String?,
        overrideContentType: String?
    ): Result<Unit, Throwable> {
        // isClipPlaybackRequestOn is not a parameter. It is read from the AutoplayProtectedByPass
        // flag on every call, so a flag change applies to the next edit.
        val input = EditPersonaPlaybackStoreInput(
            url = url,
            personaId = personaId,
            oneTimeCode = oneTimeCode,
            autoplay = autoplay,
            disableBingeAutoplay = disableBingeAutoplay,
            vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
            overrideAcceptType = overrideAcceptType,
            overrideContentType = overrideContentType,
            isClipPlaybackRequestOn = featureFlags.isEnabled(FeatureFlag.AutoplayProtectedByPass)
        )

        return editPersonaPlaybackStore.stream(StoreReadRequest.fresh(input))
                .filterLoading()
                .toResult()
                .first()
    }

    override suspend fun editGamertag(
        url: String,
        personaId: String,
        gamerTag: String,
        currentPin: String?,
        oneTimeCode: String?
    ): Result<Unit, GamertagError> {
        // gamerTag is required, while currentPin and oneTimeCode may both be null.
        val input = EditPersonaGamertagStoreInput(
            url = url,
            personaId = personaId,
            gamerTag = gamerTag,
            currentPin = currentPin,
            oneTimeCode = oneTimeCode
        )

        // The response is read as in the other edits, and the Result is then rebuilt below to
        // carry a GamertagError.
        val result = editPersonaGamertagStore.stream(StoreReadRequest.fresh(input))
            .filterLoading()
            .toResult()
            .first()

        // The error is cast, not checked: any failure that is not an GamertagError throws
        // ClassCastException to the caller.
        return when (result) {
            is Result.Success -> Result.Success(result.value)
            is Result.Failure -> Result.Failure(result.error as GamertagError)
        }
    }
}
