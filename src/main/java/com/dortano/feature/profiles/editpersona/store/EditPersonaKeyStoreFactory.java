/*
 * Builds the j_2 from EditPersonaGamertagStoreInput to Unit by calling createStore on
 * EditPersonaGamertagStoreProvider with PersonasDataSource and coroutineScope.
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
public final class EditPersonaKeyStoreFactory implements Provider2<j_2<EditPersonaGamertagStoreInput, Unit>> {
    public static j_2<EditPersonaGamertagStoreInput, Unit> provideGamertagStore(EditPersonaGamertagStoreProvider editPersonaGamertagStoreProvider, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // No state is kept, so each call builds through the provider again. The result is routed
        // through Providers.checked.
        return Providers.checked(editPersonaGamertagStoreProvider.createStore(personasDataSource, coroutineScope));
    }
}
