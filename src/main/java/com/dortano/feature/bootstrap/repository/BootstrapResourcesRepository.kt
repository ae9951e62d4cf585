/*
 * Refreshes bootstrap resources for one language, returning Unit or the error as a Result.
 */
package com.dortano.feature.bootstrap.repository

import common.result.Result

interface BootstrapResourcesRepository {
    suspend fun updateBootstrap(language: String): Result<Unit, Throwable>
}
