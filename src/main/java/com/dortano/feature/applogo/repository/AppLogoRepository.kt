package com.dortano.feature.applogo.repository

import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import logos.AppLogos

/**
 * Logos are stored and read under one key per tenant in the widget store.
 */
interface AppLogoRepository {

    /**
     * Writes the given [appLogos] into the widget store.
     */
    suspend fun storeAppLogos(appLogos: AppLogos)

    /**
     * Emits [AppLogos] read from the widget store using the supplied [strategy].
     */
    fun getAppLogos(strategy: FetchMode): Flow<AppLogos?>
}
