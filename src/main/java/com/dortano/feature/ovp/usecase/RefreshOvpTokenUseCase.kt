/*
 * Contract for the token-only refresh, whose Params carry the same four values under different
 * names.
 */
package com.dortano.feature.ovp.usecase

import ovp.auth.OvpToken

interface RefreshOvpTokenUseCase {
    suspend operator fun invoke(params: Params): OvpToken?

    data class Params(
        val personaId: String?,
        val throttled: Boolean,
        val isFallbackOnCurrentPersona: Boolean = true,
        val origin: String = ""
    )
}
