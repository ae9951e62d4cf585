/*
 * Builds the j_2 that maps a GetPersonaForSelectStoreInput to a single Persona. It calls
 * PersonaStoreModule.createPersonaStore with the persona database source, PersonasDataSource and
 * coroutineScope.
 */
package com.dortano.feature.profiles.persona.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;

import app.profile.settings.Persona;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class PersonaDetailStoreFactory implements Provider2<j_2<GetPersonaForSelectStoreInput, Persona>> {
    public static j_2<GetPersonaForSelectStoreInput, Persona> providePersonaStore(PersonaStoreModule personaStoreModule, PersonasDatabaseDataSource personasDatabaseDataSource, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // Nothing is cached here, so each call goes back to the module. Its result passes through
        // Providers.checked.
        return Providers.checked(personaStoreModule.createPersonaStore(personasDatabaseDataSource, personasDataSource, coroutineScope));
    }
}
