/*
 * Adapts an entity repository to the localisation store interface, converting stored models to
 * Localisation with toSeriesBundle on read and back with toSeriesModel on write. Both reads use
 * the same get() flow: the one-shot read takes its first emission, while observation follows every
 * emission.
 */
package com.dortano.feature.localisation.store

import app.entity.EntityRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import app.localisation.Localisation
import app.mapper.series.toSeriesBundle
import app.mapper.series.toSeriesModel

class LocalisationDataStoreImpl(
    private val localisationDatabaseDataSource: EntityRepository,
) : LocalisationStore {
    /**
     * Suspends until get() emits once, and returns null when that first value is null.
     */
    override suspend fun getLocalisation(): Localisation? =
        localisationDatabaseDataSource.get().first()?.toSeriesBundle()

    /**
     * Null emissions, and any that map to null, are skipped, so collectors only ever receive
     * stored localisations.
     */
    override fun observeLocalisation(): Flow<Localisation> =
        localisationDatabaseDataSource.get().mapNotNull {
            it?.toSeriesBundle()
        }

    override suspend fun saveLocalisation(localisation: Localisation) {
        localisationDatabaseDataSource.save(localisation.toSeriesModel())
    }
}
