/*
 * Implements the cache-update use case by clearing the data source and returning its result,
 * turning failures into a logged false.
 */
package com.dortano.appsettings.usecase

import com.dortano.appsettings.repository.AppSettingsDataSource
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import logging.Log2 as Log

internal class UpdateAppSettingsCacheImpl(
    private val repository: AppSettingsDataSource
) : UpdateAppSettingsCache {

    override suspend fun invoke(): Boolean {
        return try {
            repository.clear()
        } catch (e: Exception) {
            // Rethrows if the coroutine has been cancelled
            coroutineContext.ensureActive()
            // Only reached while the coroutine is still active, so cancellation is never swallowed
            // into a false result.
            Log.warn(e, tag = "AppSettings") { cacheFailureMessage(e) }
            return false
        }
    }

    private fun cacheFailureMessage(e: Exception) = "Failed to update AppSettings cache: ${e.message}"
}
