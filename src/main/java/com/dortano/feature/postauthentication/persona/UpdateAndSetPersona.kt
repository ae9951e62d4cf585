package com.dortano.feature.postauthentication.persona

import app.profile.settings.Persona
import app.profile.settings.PersonaKey.PersonaId
import app.report.ErrorReport
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log
import persona2.CacheState.CacheValidity

/**
 * The use case for updating and/or setting a persona network wide.
 *
 * @param scope The coroutine scope to use.
 * @param dispatcherProvider The [DispatcherProvider] to use for coroutine dispatchers.
 * @param setCurrentPersonaUseCase The [SwitchPersonaUseCase] to be used for setting the persona.
 * @param getCurrentPersonaStateUseCase The [GetCurrentPersonaStateUseCase] to get the current persona state that we have stored.
 * @param setCurrentPersonaStateUseCase The [SetCurrentPersonaStateUseCase] to set persona state.
 * @param getFreshEditingPersonaUseCase The [GetPersonaResultUseCase] to be used for updating the then current persona.
 * @param isNetworkConnectedUseCase The [IsNetworkConnectedUseCase] to determine if the network is connected.
 */
public class UpdateAndSetPersona(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val setCurrentPersonaUseCase: SwitchPersonaUseCase,
    private val getCurrentPersonaStateUseCase: GetCurrentPersonaStateUseCase,
    private val setCurrentPersonaStateUseCase: SetCurrentPersonaStateUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase
) {

    /**
     * Performs the action.
     *
     * @param persona The persona to fetch and set.
     * @param update If true the persona is also fetched fresh from the network while it is being set.
     */
    public suspend operator fun invoke(persona: Persona, update: Boolean) {
        // When the cache is already valid the caller returns at once and the refresh happens in
        // the background. Otherwise the caller suspends until the new state has been written, so
        // it never proceeds on an invalid cache.
        if (isCachedPersonaLoaded()) {
            // The cache is already valid: run the update in its own coroutine on [scope]
            // instead of inside the caller's context.
            scope.launch(dispatcherProvider.main()) {
                updateAndSetPersonaWithStateUpdate(persona, update)
            }
            return
        }
        updateAndSetPersonaWithStateUpdate(persona, update)
    }

    private fun containsInvalid(list: List<CacheValidity>) =
        list.any { it == CacheValidity.Invalid }

    private fun combineStates(list: List<CacheValidity>) =
        if (containsInvalid(list)) CacheValidity.Invalid else CacheValidity.Valid

    /**
     * In the event of a getPersona network failure: if the user has a network connection the
     * cache is flagged as invalid, otherwise it is flagged as valid.
     */
    private suspend fun handleOnFailureState(): CacheValidity {
        // The failure paths call this, and they take only the first emission of the connectivity
        // flow, so the result reflects connectivity at that moment.
        val connected = isNetworkConnectedUseCase().first()
        // An offline failure is treated as Valid, so the existing cache keeps being used. An
        // online failure means the server rejected the call, so the cache is flagged Invalid.
        return if (connected) CacheValidity.Invalid else CacheValidity.Valid
    }

    private suspend fun isCachedPersonaLoaded(): Boolean =
        getCurrentPersonaStateUseCase().first().cached.state == CacheValidity.Valid

    private suspend fun setCurrentPersona(persona: Persona): CacheValidity =
        try {
            when (
                val result = setCurrentPersonaUseCase.execute(
                    SwitchPersonaUseCase.Params(
                        personaId = persona.id,
                    )
                )
            ) {
                is Result.Success -> CacheValidity.Valid
                is Result.Failure -> {
                    Log.warn(ErrorReport(), throwable = result.error) {
                        "Unable to set persona"
                    }
                    handleOnFailureState()
                }
            }
        } catch (e: Exception) {
            // We explicitly ensure an active coroutine, since catching "Exception" also catches coroutine cancellations.
            currentCoroutineContext().ensureActive()
            Log.info(ErrorReport(), throwable = e) {
                "Unable to set persona"
            }
            // An unexpected exception is always Invalid and, unlike a Result.Failure, does not
            // consult connectivity.
            CacheValidity.Invalid
        }

    private suspend fun setCurrentPersonaState(state: CacheValidity) {
        setCurrentPersonaStateUseCase.execute(
            persona2.CacheState.Network(state)
        )
    }

    private suspend fun updateAndSetPersona(persona: Persona, update: Boolean): CacheValidity =
        withContext(dispatcherProvider.main()) {
            val updateDeferred = async {
                updatePersona(persona, update)
            }
            val setDeferred = async {
                setCurrentPersona(persona)
            }

            // Both calls run concurrently and the stored state is Valid only when both succeed. If
            // either returns Invalid the whole result is Invalid, so update=false, set failed with
            // network up gives Invalid.
            combineStates(listOf(updateDeferred, setDeferred).awaitAll())
        }

    private suspend fun updatePersona(persona: Persona, update: Boolean): CacheValidity {
        // Skipping the fetch counts as Valid, so only the set call can invalidate the combined
        // state.
        return if (!update) {
            CacheValidity.Valid
        } else {
            try {
                when (
                    val result = getFreshEditingPersonaUseCase.getPersonaResult(
                        PersonaId.checkId(persona.id),
                        false
                    )
                ) {
                    is Result.Success -> CacheValidity.Valid
                    is Result.Failure -> {
                        Log.warn(ErrorReport(), throwable = result.error) {
                            "Unable to update persona"
                        }
                        handleOnFailureState()
                    }
                }
            } catch (e: Exception) {
                // We explicitly ensure an active coroutine, since catching "Exception" also catches coroutine cancellations.
                currentCoroutineContext().ensureActive()
                Log.info(ErrorReport(), throwable = e) {
                    "Unable to update persona"
                }
                CacheValidity.Invalid
            }
        }
    }

    private suspend fun updateAndSetPersonaWithStateUpdate(persona: Persona, update: Boolean) {
        val state = updateAndSetPersona(persona, update)
        // The state is written only after both tasks finish. If this coroutine is cancelled first,
        // the previous state stays in place.
        setCurrentPersonaState(state)
    }
}
