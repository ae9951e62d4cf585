package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import app.localisation.Localisation

@Instrumented
public interface LocalisationStore {

    /**
     * The stored localisation, or null when none is stored yet.
     */
    public suspend fun getLocalisation(): Localisation?

    public suspend fun saveLocalisation(localisation: Localisation)

    /**
     * Returns a flow of localisation values for observers to collect.
     */
    public fun observeLocalisation(): Flow<Localisation>
}
