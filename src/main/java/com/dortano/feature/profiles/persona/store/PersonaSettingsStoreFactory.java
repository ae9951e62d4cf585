/*
 * Builds the j_2 from GetEditingPersonaStoreInput to a Persona. It calls
 * provideGetPersonaWithSkipValidationStore on GetEditingPersonaStoreModule with the persona
 * database source, PersonasDataSource and coroutineScope.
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
public final class PersonaSettingsStoreFactory implements Provider2<j_2<GetEditingPersonaStoreInput, Persona>> {
    public static j_2<GetEditingPersonaStoreInput, Persona> provideEditingPersonaStore(GetEditingPersonaStoreModule getEditingPersonaStoreModule, PersonasDatabaseDataSource personasDatabaseDataSource, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // The module method named here decides which store comes back, so calling another method
        // on the module would change what this provider returns.
        return Providers.checked(getEditingPersonaStoreModule.provideGetPersonaWithSkipValidationStore(personasDatabaseDataSource, personasDataSource, coroutineScope));
    }
}
