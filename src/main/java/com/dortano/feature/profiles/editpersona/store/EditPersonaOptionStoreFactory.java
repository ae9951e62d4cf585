/*
 * Builds the j_2 from EditPersonaStoreInput to Unit by calling createStore on
 * EditPersonaStoreProvider with PersonasDataSource and coroutineScope.
 */
package com.dortano.feature.profiles.editpersona.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;

import kotlinx.coroutines.q0_2;

import common.Unit;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class EditPersonaOptionStoreFactory implements Provider2<j_2<EditPersonaStoreInput, Unit>> {
    public static j_2<EditPersonaStoreInput, Unit> provideEditPersonaStore(EditPersonaStoreProvider editPersonaStoreProvider, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // Each call goes back to the provider, since nothing is stored here. The result passes
        // through Providers.checked.
        return Providers.checked(editPersonaStoreProvider.createStore(personasDataSource, coroutineScope));
    }
}
