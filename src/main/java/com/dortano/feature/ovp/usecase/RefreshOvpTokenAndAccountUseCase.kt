/*
 * Contract for a suspending call that returns an OvpToken or null, driven by persona, throttling,
 * fallback and origin parameters.
 */
package com.dortano.feature.ovp.usecase

import ovp.auth.OvpToken

interface RefreshOvpTokenAndAccountUseCase {
    suspend operator fun invoke(params: Params): OvpToken?

    data class Params(
        val setPersonaId: String? = null,
        val isThrottled: Boolean,
        val fallbackOnCurrentPersona: Boolean = true,
        val origin: String = ""
    )
}
