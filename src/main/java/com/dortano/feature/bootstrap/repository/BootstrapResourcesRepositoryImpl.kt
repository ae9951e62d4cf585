/*
 * Refreshes bootstrap resources for a language unless the TTL store says the cached copy for that
 * language is still valid. Otherwise it reads a fresh value from the Store and takes the first
 * result. On success it passes the resources to the label, menu and logo repositories, then
 * records the timestamp. A failure is passed on with nothing saved and no timestamp.
 */
package com.dortano.feature.bootstrap.repository

import com.dortano.core.menu.repository.MenuRepository
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.applogo.repository.AppLogoRepository
import com.dortano.feature.bootstrap.store.BootstrapResourcesCacheTtl
import com.dortano.feature.bootstrap.store.BootstrapResourcesKey
import com.dortano.feature.bootstrap.store.BootstrapResourcesValue
import com.dortano.feature.labels.repository.LabelRepository
import common.result.Result
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

class BootstrapResourcesRepositoryImpl(
    private val bootstrapResourcesStore: Store<BootstrapResourcesKey, BootstrapResourcesValue>,
    private val bootstrapResourcesCacheTtl: BootstrapResourcesCacheTtl,
    private val appLogoRepository: AppLogoRepository,
    private val menuRepository: MenuRepository,
    private val labelRepository: LabelRepository
) : BootstrapResourcesRepository {

    override suspend fun updateBootstrap(language: String): Result<Unit, Throwable> {
        // A valid cache returns success at once, with no Store read.
        if (bootstrapResourcesCacheTtl.isCacheValid(language)) {
            return Result.Success(Unit)
        }

        val key = BootstrapResourcesKey(language)
        // The fresh request bypasses cached Store data, and first() stops collecting after the
        // first value that toResult emits.
        val response = bootstrapResourcesStore
            .stream(StoreReadRequest.fresh(key))
            .toResult()
            .first()

        return when (response) {
            is Result.Success -> {
                val resources = response.value.resources

                // Labels are saved under the language tag as given, the key the label readers use;
                // the TTL timestamp below uses it too.
                labelRepository.saveLabels(language, resources.labels)
                menuRepository.saveMenu(resources.menu)
                appLogoRepository.storeAppLogos(resources.logos)

                // The timestamp is written only after all three saves return, so if any save
                // throws, the cache stays invalid and the next call fetches again.
                bootstrapResourcesCacheTtl.saveTimestamp(language)

                Result.Success(Unit)
            }
            is Result.Failure -> Result.Failure(response.error)
        }
    }
}
