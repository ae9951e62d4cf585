package com.dortano.feature.localisation.repository

import app.localisation.Localisation
import app.localisation.LocalisationOutput
import app.localisation.Territory
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

/**
 * LocalisationProvider - This repository is used to fetch localisations and observe changes in return
 */
interface LocalisationProvider {
    /**
     * invalidateService defaults to false, so cached service data is kept unless asked otherwise.
     */
    fun getLocalisation(
        strategy: FetchMode,
        invalidateService: Boolean = false
    ): Flow<Result<LocalisationOutput, Throwable>>

    fun observeCurrentLocalisation(): Flow<Localisation>

    fun observeLocalisationDetails(
        strategy: FetchMode
    ): Flow<Result<Territory, Throwable>>
}
