/*
 * Reads the legacy current-persona and all-personas JSON files from the app files directory and
 * shares each one as a hot flow. Each flow first emits the value read from its file, then re-emits
 * whatever it later receives on its channel. Both flows start eagerly in a main-dispatcher scope
 * when the store is built, and they replay the latest value to new collectors.
 */
package com.dortano.feature.profiles.legacy.store

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.profiles.legacy.entity.LegacyAllPersonasEntity
import com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import okio.Path

internal class LegacyProfilesStoreImpl(
    dispatcherProvider: DispatcherProvider,
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
) : LegacyProfilesStore {
    private companion object

    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider.main())

    /**
     * With the default rendezvous capacity, DROP_OLDEST keeps only the newest unread value, so a
     * send never suspends and a stale update is replaced.
     */
    private val currentPersonaChannel: Channel<LegacyPersonaEntity> = Channel(
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * distinctUntilChanged stops a received persona that equals the current one from being emitted
     * again to collectors.
     */
    override val currentPersona: SharedFlow<LegacyPersonaEntity> =
        flow {
            // The stored value comes first, so collectors get a persona before any update arrives.
            emit(readCurrentPersonaFromStorage())
            emitAll(currentPersonaChannel)
        }.distinctUntilChanged()
            .shareIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                replay = 1,
            )

    private val allPersonasChannel: Channel<LegacyAllPersonasEntity> = Channel(
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Unlike currentPersona, consecutive equal values are passed on here.
     */
    override val allPersonas: SharedFlow<LegacyAllPersonasEntity> =
        flow {
            emit(readAllPersonasFromStorage())
            emitAll(allPersonasChannel)
        }.shareIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            replay = 1,
        )

    /**
     * The directory is looked up on every file access instead of being cached.
     */
    private fun getStorageDirectory(): Path = fileStorageProvider.filesDirectory()

    /**
     * Current persona file
     *
     * Legacy android file for current type = LegacyPersonaEntity
     *
     **/
    private fun currentPersonaFile() = getStorageDirectory().resolve("CURRENT_PERSONA")

    /**
     * A collection of all saved personas.
     *
     * Legacy android file for type = LegacyAllPersonasEntity
     */
    private fun allPersonasFile() = getStorageDirectory().resolve("personasV2")

    private suspend fun readCurrentPersonaFromStorage(): LegacyPersonaEntity =
        storage.read(LegacyPersonaEntity.serializer(), currentPersonaFile())

    private suspend fun readAllPersonasFromStorage(): LegacyAllPersonasEntity =
        storage.read(LegacyAllPersonasEntity.serializer(), allPersonasFile())
}
