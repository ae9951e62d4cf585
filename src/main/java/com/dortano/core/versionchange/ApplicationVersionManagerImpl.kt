/*
 * Finds the version change through VersionChangeHandler and runs every registered VersionHandler
 * on it at the same time, on the default dispatcher.
 */
package com.dortano.core.versionchange

import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class ApplicationVersionManagerImpl(
    private val versionHandlers: Set<@JvmSuppressWildcards VersionHandler>,
    private val dispatcherProvider: DispatcherProvider,
    private val versionChangeHandler: VersionChangeHandler,
) : ApplicationVersionManager {

    override suspend fun execute() = withContext(dispatcherProvider.default()) {
        // All handlers are started with async before awaitAll suspends, so they run concurrently,
        // and if any handler fails, awaitAll throws.
        versionChangeHandler.handle { versionChange ->
            awaitAll(
                *versionHandlers.map { versionHandler ->
                    async { versionHandler.onVersionChange(versionChange) }
                }.toTypedArray()
            )
        }
    }
}
