/*
 * Builds the j_2 from CreatePersonaStoreInput to PersonaSettings by calling createPersonaStore on
 * CreatePersonaStoreFactory. It passes the persona and current-persona database sources,
 * PersonasDataSource and coroutineScope.
 */
package com.dortano.feature.profiles.persona.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;

import app.profile.settings.PersonaSettings;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class PersonaGroupStoreFactory implements Provider2<j_2<CreatePersonaStoreInput, PersonaSettings>> {
    public static j_2<CreatePersonaStoreInput, PersonaSettings> provideCreatePersonaStore(CreatePersonaStoreFactory createPersonaStoreFactory, PersonasDatabaseDataSource personasDatabaseDataSource, CurrentPersonaDatabaseDataSource currentPersonaDatabaseDataSource, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // Unlike the all-personas provider, this one passes no network check or feature flags.
        // Only the two database sources, the data source and the scope reach the factory. The
        // result goes through Providers.checked.
        return Providers.checked(createPersonaStoreFactory.createPersonaStore(personasDatabaseDataSource, currentPersonaDatabaseDataSource, personasDataSource, coroutineScope));
    }
}
