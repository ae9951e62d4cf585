/*
 * Builds the j_2 from EditPersonaControlsStoreInput to Unit by passing PersonasDataSource and
 * coroutineScope to EditPersonaControlsStoreModule and returning its result.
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
public final class EditPersonaDetailStoreFactory implements Provider2<j_2<EditPersonaControlsStoreInput, Unit>> {
    public static j_2<EditPersonaControlsStoreInput, Unit> provideEditPersonaControlsStore(EditPersonaControlsStoreModule editPersonaControlsStoreModule, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // Nothing is cached here, so each call reaches the module again. The module's result
        // passes through Providers.checked before it goes back to the caller.
        return Providers.checked(editPersonaControlsStoreModule.provideEditPersonaControlsStore(personasDataSource, coroutineScope));
    }
}
