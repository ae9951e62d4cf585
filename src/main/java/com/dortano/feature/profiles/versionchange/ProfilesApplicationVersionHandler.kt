/*
 * Copies legacy persona data from LegacyProfilesStore into the database-backed data sources, once,
 * when an app upgrade crosses VERSION. onVersionChange dispatches on the change type. On a
 * qualifying upgrade it fills the all-personas data source first and then the current-persona one.
 * Each populate step reads only the first emission of the target flow and returns early if a value
 * is already there, so existing database data is not replaced. It also does nothing when the
 * legacy store emits null.
 */
package com.dortano.feature.profiles.versionchange

import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import com.dortano.feature.profiles.legacy.store.LegacyProfilesStore
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.first

internal class ProfilesApplicationVersionHandler(
    private val legacyProfilesStore: LegacyProfilesStore,
    private val personasDatabaseDataSource: PersonasDatabaseDataSource,
    private val currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
    private val clock: Clock,
) : VersionHandler {

    /**
     * Copies legacy personas into the database when upgrading across [VERSION].
     */
    override suspend fun onVersionChange(type: VersionChange) {
        when (type) {
            VersionChange.FreshInstall -> Unit
            VersionChange.None -> Unit
            is VersionChange.Upgrade -> {
                // Both bounds must hold. An upgrade from 124051119 to 124051200 migrates, while
                // one from 124051120 to 124051200 skips because that install already started at or
                // past VERSION. Fresh installs and unchanged versions never migrate.
                if (type.previousVersion < VERSION &&
                    type.currentVersion >= VERSION
                ) {
                    populateAllPersonasDatabase()
                    populateCurrentPersonaDatabase()
                }
            }
        }
    }

    private suspend fun populateAllPersonasDatabase() {
        val existingDbEntity = personasDatabaseDataSource.getAllPersonas().first()
        // A non-null database value means the data is already there, so migrating again would
        // overwrite it with older legacy data.
        if (existingDbEntity != null) return

        // A null legacy value leaves nothing to copy, and the database stays empty.
        val legacyLocalPersonasEntity = legacyProfilesStore.allPersonas.first() ?: return
        val allPersonasEntity = legacyLocalPersonasEntity.toAllPersonasEntity()

        personasDatabaseDataSource.setAllPersonas(allPersonasEntity)
    }

    private suspend fun populateCurrentPersonaDatabase() {
        val existingDbEntity = currentPersonaDatabaseDataSource.get().first()
        if (existingDbEntity != null) return

        val legacyLocalPersonaEntity = legacyProfilesStore.currentPersona.first() ?: return
        val personaEntity = legacyLocalPersonaEntity.toPersonaEntity()

        // The timestamp comes from the injected clock rather than the system default, so it
        // follows whatever Clock was supplied.
        currentPersonaDatabaseDataSource.set(personaEntity, Instant.now(clock))
    }

    companion object {
        // Hard-coded version as of 124051120
        const val VERSION: Int = 124051120
    }
}
