/*
 * Stores the menu as JSON at a "menu" path under the files directory, and saves and observers
 * share one cache whose read and write lambdas both target that path.
 */
package com.dortano.core.menu.store

import com.dortano.core.cache.cache
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import com.dortano.core.menu.models.Menu
import okio.Path

internal class MenuStoreImpl(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
) : MenuStore {

    private val menuCache = cache(
        read = { storage.read(Menu.serializer(), menuDirectory()) },
        write = { storage.write(Menu.serializer().nullable, menuDirectory(), it) }
    )

    override suspend fun saveMenu(menu: Menu) {
        menuCache.save(menu)
    }

    override fun observeMenu(): Flow<Menu?> = menuCache.observe()

    /**
     * Resolved anew on each cache read or write, and okio's / appends the segment.
     */
    private fun menuDirectory(): Path = fileStorageProvider.filesDirectory() / "menu"
}
