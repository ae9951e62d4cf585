/*
 * Looks up persona link entries by key from the persona repository and returns either the whole
 * link or just its href, wrapped in Success or Failure. Every public call reloads the settings: it
 * reads the first current-persona record, maps it to get its type, and takes the first emission of
 * the repository flow with a CachedFetch(false) read strategy. Generic lookups use the
 * settings-level link map, while persona-specific lookups first pick the persona whose id matches.
 * A missing key, an empty href or unavailable settings each become a logged Failure.
 */
package com.dortano.feature.profiles.persona

import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import datastore.FetchMode.CachedFetch
import kotlinx.coroutines.flow.first
import logging.Log2
import app.mapper3.toContentFromDomain
import app.profile.settings.Persona
import app.profile.settings.PersonaSettings
import common.result.Result
import common.result.Result.Failure
import common.result.Result.Success

class PersonaUrlProvider(
    private val currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
    private val personaRepository: PersonaRepository
) {

    private suspend fun getGenericLinks(): Map<String, PersonaSettings.Link> {
        // Only the first emission is used, and a failed or null result falls back to an empty map,
        // so callers see a missing key rather than the underlying error.
        val personaSettings = personaRepository.getAllPersonas(
            storeReadStrategy = CachedFetch(false),
            currentPersonaType = currentPersonaDatabaseDataSource.get().first()?.toContentFromDomain()?.type
        ).first()?.getOrNull()

        return personaSettings?.links ?: emptyMap()
    }

    private suspend fun getPersonaDetailedLinks(personaId: String): Map<String, Persona.Link> {
        val personaSettings = personaRepository.getAllPersonas(
            storeReadStrategy = CachedFetch(false),
            currentPersonaType = currentPersonaDatabaseDataSource.get().first()?.toContentFromDomain()?.type
        ).first()?.getOrNull()

        // If several personas share the id, the first match wins, and no match gives an empty map.
        return personaSettings?.personas?.firstOrNull { it.id == personaId }?.links ?: mapOf()
    }

    suspend fun getGenericLink(urlId: String): Result<PersonaSettings.Link, Throwable> {
        // An entry with an empty href is treated the same as an absent one.
        return getGenericLinks()[urlId]
            ?.takeIf { it.href.isNotEmpty() }
            ?.let { Success(it) }
            ?: Throwable("$urlId URL is null or empty")
                .apply { Log2.error(this) { "Couldn't get persona generic url" } }
                .let { Failure(it) }
    }

    suspend fun getGenericUrl(urlId: String): Result<String, Throwable> {
        // Keeps only the link's href and passes the original Failure error through unchanged.
        return when (val linkResult = getGenericLink(urlId)) {
            is Failure -> Failure(linkResult.error)
            is Success -> Success(linkResult.value.href)
        }
    }

    suspend fun getPersonaSpecificLink(personaId: String, urlId: String): Result<Persona.Link, Throwable> {
        return getPersonaDetailedLinks(personaId)[urlId]
            ?.takeIf { it.href.isNotEmpty() }
            ?.let { Success(it) }
            ?: Throwable("$urlId URL is null or empty")
                .apply { Log2.error(this) { "Couldn't get persona specific url" } }
                .let { Failure(it) }
    }

    suspend fun getPersonaSpecificUrl(personaId: String, urlId: String): Result<String, Throwable> {
        return when (val linkResult = getPersonaSpecificLink(personaId, urlId)) {
            is Failure -> Failure(linkResult.error)
            is Success -> Success(linkResult.value.href)
        }
    }
}
