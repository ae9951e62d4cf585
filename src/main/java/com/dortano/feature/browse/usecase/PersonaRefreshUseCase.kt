/*
 * Declares a suspending refresh for one persona, identified by a string id.
 */
package com.dortano.feature.browse.usecase

interface PersonaRefreshUseCase {
    suspend fun refreshPersona(personaObfuscatedId: String)
}
