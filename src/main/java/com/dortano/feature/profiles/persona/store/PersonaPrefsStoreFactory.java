/*
 * Builds the j_2 from DeletePersonaStoreInput to Unit by calling createAllPersonasStore on
 * DeletePersonaStoreFactory with PersonasDataSource and coroutineScope.
 */
package com.dortano.feature.profiles.persona.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;

import kotlinx.coroutines.q0_2;

import common.Unit;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class PersonaPrefsStoreFactory implements Provider2<j_2<DeletePersonaStoreInput, Unit>> {
    public static j_2<DeletePersonaStoreInput, Unit> provideAllPersonasStore(DeletePersonaStoreFactory deletePersonaStoreFactory, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // There is no stored state, so each call reaches the factory again. The result passes
        // through Providers.checked.
        return Providers.checked(deletePersonaStoreFactory.createAllPersonasStore(personasDataSource, coroutineScope));
    }
}
