/*
 * Builds the j_2 from AllPersonasStoreInput to PersonaSettings. It forwards six collaborators and
 * the coroutineScope to AllPersonasStoreModule: the persona and current-persona database sources,
 * PersonasDataSource, the network-connected use case, the feature flags and an
 * AllPersonasStoreDependency.
 */
package com.dortano.feature.profiles.persona.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;

import app.features.FeatureFlags;
import app.profile.settings.PersonaSettings;
import personas.AllPersonasStoreDependency;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class PersonaDataStoreFactory implements Provider2<j_2<AllPersonasStoreInput, PersonaSettings>> {
    public static j_2<AllPersonasStoreInput, PersonaSettings> provideAllPersonasStore(AllPersonasStoreModule allPersonasStoreModule, PersonasDatabaseDataSource personasDatabaseDataSource, CurrentPersonaDatabaseDataSource currentPersonaDatabaseDataSource, PersonasDataSource personasDataSource, IsNetworkConnectedUseCase isNetworkConnectedUseCase, FeatureFlags featureFlags, AllPersonasStoreDependency allPersonasStoreDependency, q0_2 coroutineScope) {
        // Every argument except the module is passed on in the order it was received. The class
        // keeps no state, so each call builds through the module again. The result goes through
        // Providers.checked before it is returned.
        return Providers.checked(allPersonasStoreModule.provideAllPersonasStore(personasDatabaseDataSource, currentPersonaDatabaseDataSource, personasDataSource, isNetworkConnectedUseCase, featureFlags, allPersonasStoreDependency, coroutineScope));
    }
}
