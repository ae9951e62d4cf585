package com.dortano.analytics.api

interface PersonaProvider {
    /**
     * Suspends until the persona is read; null when there is no current persona.
     */
    suspend fun getPersona(): Persona?

    data class Persona(
        val obfuscatedPersonaId: String,
        val isKidOrTeen: Boolean,
        val segments: List<String>,
        val autoPlayOn: Boolean,
        val subtitleLanguage: String?,
    )
}
