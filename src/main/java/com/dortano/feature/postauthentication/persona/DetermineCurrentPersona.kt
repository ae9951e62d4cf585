/*
 * Resolves the current persona after sign-in, considering deeplink launches, as a
 * CurrentPersonaResult.
 */
package com.dortano.feature.postauthentication.persona

interface DetermineCurrentPersona {
    suspend operator fun invoke(
        hasDeeplink: Boolean = false,
        wasFromDeeplink: Boolean = false,
    ): CurrentPersonaResult
}
